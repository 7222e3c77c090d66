/*
 * Owns the floating icon window and five menu item windows, adding and removing them together and
 * driving them by touch. Dragging moves the icon and saves two position pairs, the last window
 * spot and the last free spot; a tap asks the shared FloatingMenu to expand, toggle or collapse
 * and starts its animation. The widget also listens to that animation to save where the icon
 * landed and switch between the normal, left-docked and right-docked views. An AutoDockTask posted
 * on the icon view runs three seconds after a release or after show places a free icon.
 */
package com.renledex.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import com.renledex.pipawpay.RenledexSDK;
import com.renledex.pipawpay.RenledexUserActivity;
import com.renledex.pipawpay.SdkSession;
import com.renledex.util.AppLog;
import com.renledex.util.DensityUtils;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.ResourceUtils;

public class FloatingWidget implements OnClickListener,
		View.OnTouchListener, AnimatorListener {
	static final String TAG = AppLog.getTag(FloatingWidget.class);

	private Context context;
	private View iconView; // 浮动图标View
	private View ucenterView, giftView, messageView, serviceView, rechargeView;// 个人中心、礼包、消息、客服、充值
	private WindowManager windowManager;
	/**
	 * Guards show and hide so the windows are added or removed once per cycle.
	 */
	private boolean shown;
	// 左右停靠时显示的视图
	private View dockLeft, dockRight;
	private View iconImage;
	private LayoutParams iconParams, ucenterParams, giftParams, messageParams,
			serviceParams, rechargeParams;

	private String merchantId, merchantAppId, appId; // 打开用户中心时传递的ID

	/**
	 * Fixed at 50 dp in the constructor, not measured from the view.
	 */
	private int iconSize; // 当前图标宽度

	// 屏幕可视区域及宽高
	private Rect screenRect = new Rect();
	private int screenWidth;
	private int screenHeight;
	private FloatingCallback listener;

	/**
	 * Not set back on a finger that returns near its start, so a press that ever went past 20 px
	 * is never handled as a tap.
	 */
	private boolean tapping;

	/**
	 * A single instance, so removeCallbacks cancels exactly what postDelayed queued.
	 */
	private Runnable autoDockRunnable = new AutoDockTask(this);// 3秒后自动靠边

	FloatingMenu menu;

	/**
	 * Raw screen coordinates of the last press; drag distances are measured from here.
	 */
	private float touchDownX, touchDownY;

	public FloatingWidget(final Context context, String merchantId, String merchantAppId, String appId) {
		this.context = context;
		this.merchantId = merchantId;
		this.merchantAppId = merchantAppId;
		this.appId = appId;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = LayoutInflater.from(context);

		iconView = inflater.inflate(ResourceUtils.getLayoutId(context,"renledex_sdk_floating_icon"), null);
		iconView.setOnTouchListener(this);
		iconView.setOnClickListener(this);
		dockLeft = iconView.findViewById(ResourceUtils.getId(context,"floating_dock_left"));
		dockRight = iconView.findViewById(ResourceUtils.getId(context,"floating_dock_right"));
		iconImage = iconView.findViewById(ResourceUtils.getId(context,"floating_icon"));
		iconParams = FloatingLayoutParams.createLayoutParams();
		// add the menu views
		ucenterView = inflater.inflate(ResourceUtils.getLayoutId(context,"renledex_sdk_floating"), null);
		giftView = inflater.inflate(ResourceUtils.getLayoutId(context,"renledex_sdk_floating"), null);
		messageView = inflater.inflate(ResourceUtils.getLayoutId(context,"renledex_sdk_floating"), null);
		serviceView = inflater.inflate(ResourceUtils.getLayoutId(context,"renledex_sdk_floating"), null);
		rechargeView = inflater.inflate(ResourceUtils.getLayoutId(context,"renledex_sdk_floating"), null);
		// The last argument is the selection index passed to the user center; it differs from the
		// on-screen order, where ucenter sits nearest the icon.
		bindMenuItem(ucenterView, ResourceUtils.getStringId(context,"pp_floating_ucenter"), ResourceUtils.getDrawableId(context,"sdk_floating_ucenter"), 3);
		bindMenuItem(giftView, ResourceUtils.getStringId(context,"pp_floating_gift"), ResourceUtils.getDrawableId(context,"sdk_floating_gift"), 0);
		bindMenuItem(messageView, ResourceUtils.getStringId(context,"pp_floating_message"), ResourceUtils.getDrawableId(context,"sdk_floating_message"), 1);
		bindMenuItem(serviceView, ResourceUtils.getStringId(context,"pp_floating_service"), ResourceUtils.getDrawableId(context,"sdk_floating_service"), 2);
		bindMenuItem(rechargeView, ResourceUtils.getStringId(context,"pp_floating_recharge"), ResourceUtils.getDrawableId(context,"sdk_floating_recharge"), 4);
		ucenterParams = FloatingLayoutParams.createLayoutParams();
		giftParams = FloatingLayoutParams.createLayoutParams();
		messageParams = FloatingLayoutParams.createLayoutParams();
		serviceParams = FloatingLayoutParams.createLayoutParams();
		rechargeParams = FloatingLayoutParams.createLayoutParams();
		menu = new FloatingMenu(context, windowManager, iconView, iconParams,
				ucenterView, ucenterParams, giftView, giftParams, messageView,
				messageParams, serviceView, serviceParams, rechargeView,
				rechargeParams, this);
		iconSize = DensityUtils.dpToPx(context, 50.0F);

		// 获取当前矩形的屏幕宽度
		iconView.getWindowVisibleDisplayFrame(screenRect);
		screenWidth = screenRect.right - screenRect.left;
		screenHeight = screenRect.bottom - screenRect.top;
	}

	/**
	 * 添加View到屏幕，上一次位置靠右则显示到右侧
	 */
	public void show() {
		RenledexSDK sdk = RenledexSDK.getInstance();
		// The icon is shown only for a logged-in session with both SDK icon switches on; otherwise
		// any shown windows are removed.
		if (SdkSession.isLoggedIn() && sdk.isControlShowIcon()) {
			if (sdk.isShowRenledexSDKIcon()) {
				if (!shown) {
					// -1 marks that no position was saved.
					iconParams.x = PreferenceUtils.getInt(context,
							"renledex", "renledex_x", -1);
					iconParams.y = PreferenceUtils.getInt(context,
							"renledex", "renledex_y", -1);
					// First show: left edge, centred on a third of the screen height, full icon,
					// auto-dock queued. Example: height 1800 and icon 150 give y 525.
					if (iconParams.x == -1 && iconParams.y == -1) {
						iconParams.x = 0;
						iconParams.y = screenHeight / 3 - iconSize / 2;
						setDockState(1);
						iconView.postDelayed(autoDockRunnable, 3000);// 3s之后自动靠边
					} else {
						// A saved x at or past an edge restores the matching dock view; a saved
						// free spot queues auto-dock.
						if (iconParams.x <= 0) {
							setDockState(2);
						} else if (iconParams.x >= screenWidth - iconSize) {
							setDockState(3);
						} else {
							setDockState(1);
							iconView.postDelayed(autoDockRunnable, 3000);// 3s之后自动靠边
						}
					}
					AppLog.log(TAG, "show mParams.x " + iconParams.x
							+ " mParams.y " + iconParams.y);
					shown = true;
					// The icon window is added first, then each item window, each hidden right
					// after it is added.
					windowManager.addView(iconView, iconParams);
					windowManager.addView(ucenterView, ucenterParams);
					ucenterView.setVisibility(View.GONE);
					windowManager.addView(giftView, giftParams);
					giftView.setVisibility(View.GONE);
					windowManager.addView(messageView, messageParams);
					messageView.setVisibility(View.GONE);
					windowManager.addView(serviceView, serviceParams);
					serviceView.setVisibility(View.GONE);
					windowManager.addView(rechargeView, rechargeParams);
					rechargeView.setVisibility(View.GONE);
					// Copies the icon position into each item's params object.
					syncMenuParams();
					if (listener != null)
						listener.onShow();
				}
			} else {
				hide();
			}
		} else
			hide();
	}

	public void setListener(FloatingCallback listener) {
		this.listener = listener;
	}

	/** 移除所有的浮点窗体 **/
	public void hide() {
		if (shown) {
			shown = false;
			// Stops a running menu animation first so no later frame moves a removed window.
			if (menu != null)
				menu.cancelAnimation();
			try {
				iconView.removeCallbacks(autoDockRunnable);
			} catch (Exception e) {
				AppLog.logError(TAG, e);
			}
			removeFloatingView(iconView);
			removeFloatingView(ucenterView);
			removeFloatingView(giftView);
			removeFloatingView(messageView);
			removeFloatingView(serviceView);
			removeFloatingView(rechargeView);
			if (listener != null)
				listener.onHide();
		}
	}

	/**
	 * 拖动/停靠处理逻辑
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false so the click listener still fires; onClick relies on the tapping
		// flag set here.
		int action = event.getAction();
		AppLog.log(TAG, "action " + action);
		if (v.equals(iconView)) {
			try {
				// The visible frame is re-read on every event, so a changed screen size updates
				// the drag limits during the drag.
				iconView.getWindowVisibleDisplayFrame(screenRect);
				screenWidth = screenRect.right - screenRect.left;
				screenHeight = screenRect.bottom - screenRect.top;
				float xTouched = event.getRawX(), yTouched = event.getRawY();
				float distX = xTouched - touchDownX, distY = yTouched
						- touchDownY;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					iconView.removeCallbacks(autoDockRunnable);// 取消自动靠边任务
					tapping = true;
					touchDownX = xTouched;
					touchDownY = yTouched;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Auto-dock is queued again on every release, whether tap or drag.
					iconView.postDelayed(autoDockRunnable, 3000);// 重新隐藏
					// A movement over 20px counts as a drag; tapping is then cleared so the
					// release is not taken as a tap.
					if (Math.abs(distX) > 20
							|| Math.abs(distY) > 20) {
						tapping = false;
						AppLog.log(
								TAG,
								"mParams.x " + iconParams.x + " mParams.y "
										+ iconParams.y);
						// 存储位置坐标
						PreferenceUtils.putInt(context,
								"renledex", "renledex_x", iconParams.x);
						PreferenceUtils.putInt(context,
								"renledex", "renledex_y", iconParams.y);
						// The position was already applied during the moves; this pushes it once
						// more after saving.
						windowManager.updateViewLayout(iconView, iconParams);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					iconView.removeCallbacks(autoDockRunnable);
					if (Math.abs(distX) > 20
							|| Math.abs(distY) > 20) {
						tapping = false;
						// Moving always shows the full icon, leaving any dock view.
						setDockState(1);
						// Centres the icon on the finger; y subtracts the frame top to convert
						// from raw screen coordinates. Example: raw x 30 with icon 150 gives -45,
						// which is clamped to 0.
						iconParams.x = (int) (xTouched - iconSize / 2);
						iconParams.y = (int) (yTouched - iconSize / 2 - screenRect.top);
						// 限制在屏幕范围内
						if (iconParams.x < 0)
							iconParams.x = 0;
						if (iconParams.x > screenWidth - iconSize)
							iconParams.x = screenWidth - iconSize;
						if (iconParams.y < 0)
							iconParams.y = 0;
						if (iconParams.y > screenHeight - iconSize)
							iconParams.y = screenHeight - iconSize;
						AppLog.log(
								TAG,
								"mParams.x " + iconParams.x + " mParams.y "
										+ iconParams.y);
						// Items are hidden without animation while dragging.
						hideMenu();
						windowManager.updateViewLayout(iconView, iconParams);
						// These keys remember the free position so a docked icon can expand back
						// to it later; the renledex_x/y keys hold the last window position.
						PreferenceUtils.putInt(context,
								"renledex", "renledex_floating_x", iconParams.x);
						PreferenceUtils.putInt(context,
								"renledex", "renledex_floating_y", iconParams.y);
					}
					break;
				// Delivered because of the outside-touch flag, so a touch elsewhere on screen
				// collapses an open menu.
				case MotionEvent.ACTION_OUTSIDE:
					collapseMenu();
					break;
				}
			} catch (Exception e) {
				AppLog.logError(TAG, e);
			}
		}
		return false;
	}

	/**
	 * 打开用户中心，index 为初始选中项
	 * 
	 * @param index
	 */
	void startUserActivity(int index) {
		Intent intent = new Intent(context, RenledexUserActivity.class);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("merchantAppId", merchantAppId);
		intent.putExtra("appId", appId);
		intent.putExtra("selection", index);
		// NEW_TASK is needed when the context is not an Activity; SINGLE_TOP reuses an instance
		// already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		try {
			// Saves where the icon ended as the renledex_x/y pair that show restores, ignoring any
			// animator the menu has already replaced.
			if (menu != null && animation.equals(menu.getAnimator())) {
				AppLog.log(TAG, "mParams.x " + iconParams.x + " mParams.y "
						+ iconParams.y);
				PreferenceUtils.putInt(context, "renledex", "renledex_x",
						iconParams.x);
				PreferenceUtils.putInt(context, "renledex", "renledex_y",
						iconParams.y);
				// Then sets the dock view; a right dock also snaps x. Example: width 1080, icon
				// 150, end x 1080 is saved as 1080 and then drawn at 1005.
				if (iconParams.x <= 0) {
					setDockState(2);
				} else if (iconParams.x >= screenWidth - iconSize) {
					setDockState(3);
				}
			}
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		// While the icon slides out of an edge, the full icon is shown instead of the dock view.
		if (menu != null && animation.equals(menu.getAnimator())
				&& menu.isOpening())
			setDockState(1);
	}

	public void onClick(View view) {
		AppLog.log(TAG, "onClick");
		// tapping stays true only for a press that moved 20px or less, so this handles taps only.
		if (view.equals(iconView) && tapping) {

			if (menu == null)
				return;
			// Uses the widget's last measured width and the fixed icon size.
			boolean atEdge = iconParams.x <= 0
					|| iconParams.x >= screenWidth - iconSize;

			// Open menu: collapse. Docked: slide out to the remembered spot, after which
			// FloatingMenu opens the items. Free: open, first shifting the icon if one side lacks
			// room.
			if (menu.isVisible()) {
				menu.prepareToggle();
			} else if (atEdge) { // 在左侧或者右侧时
				menu.prepareExpand(false);
			} else
				menu.prepareToggle(); // 居中在屏幕向左或向右打开动画

			menu.startAnimation(); // 开始动画
		}
	}

	private void collapseMenu() {
		// Animated collapse, used for touches outside the icon.
		if (menu.isVisible()) {
			menu.prepareToggle();
			menu.startAnimation();
		}
	}

	private void hideMenu() {
		// Instant hide with no animation, used while dragging.
		menu.setMenuVisibility(View.GONE);
	}

	/**
	 * dockState
	 * 
	 * @int 1：正常显示，2：左侧停靠，3：右侧停靠
	 * @param dockState
	 */
	private void setDockState(int dockState) {
		// Values other than 1, 2 and 3 change nothing; errors are logged, not thrown.
		try {
			switch (dockState) {
			case 1:
				iconImage.setVisibility(View.VISIBLE);
				dockLeft.setVisibility(View.GONE);
				dockRight.setVisibility(View.GONE);
				break;
			case 2:
				iconImage.setVisibility(View.GONE);
				dockLeft.setVisibility(View.VISIBLE);
				dockRight.setVisibility(View.GONE);
				break;
			case 3:
				iconImage.setVisibility(View.GONE);
				dockLeft.setVisibility(View.GONE);
				dockRight.setVisibility(View.VISIBLE);
				// Leaves half the icon on screen: width 1080 and icon 150 give x 1005. x is set
				// before the layout update, so it still applies at a later addView if this update
				// throws.
				iconParams.x = screenWidth - iconSize / 2;
				windowManager.updateViewLayout(iconView, iconParams);
				break;
			}
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
	}

	/**
	 * 绑定菜单事件
	 * 
	 * @param view
	 * @param titleResId
	 * @param iconRes
	 * @param menuIndex
	 */
	private void bindMenuItem(View view, int titleResId, int iconRes,
			int menuIndex) {
		// Each inflated item must contain both the text and image IDs; a click opens the user
		// center at menuIndex.
		TextView text = (TextView) view.findViewById(ResourceUtils.getId(context,"floating_text_tv"));
		text.setText(titleResId);
		ImageView icon = (ImageView) view.findViewById(ResourceUtils.getId(context,"floating_icon_iv"));
		icon.setImageResource(iconRes);
		view.setOnClickListener(new MenuClickListener(this, menuIndex));
	}

	private void removeFloatingView(View view) {
		try {
			// Only views attached to a window are removed, so repeated calls do nothing.
			if (view != null && view.getParent() != null)
				windowManager.removeView(view);
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
	}

	/**
	 * Copies the icon position into all five item params objects.
	 */
	private void syncMenuParams() {
		syncParamsPosition(ucenterParams);
		syncParamsPosition(giftParams);
		syncParamsPosition(messageParams);
		syncParamsPosition(serviceParams);
		syncParamsPosition(rechargeParams);
	}

	private void syncParamsPosition(LayoutParams params) {
		try {
			params.x = iconParams.x;
			params.y = iconParams.y;
		} catch (Exception e) {
			AppLog.logError(TAG, e);
		}
	}
}
