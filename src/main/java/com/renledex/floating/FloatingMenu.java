/*
 * Animates the floating icon and its five menu item windows with one 0-to-100 ValueAnimator whose
 * meaning depends on state. prepareExpand or prepareToggle must run first to set state and the
 * start and delta fields. startAnimation then runs it, MenuAnimationUpdater moves windows on each
 * frame, and onAnimationEnd may chain the next phase, such as opening the items after the icon
 * leaves an edge. The icon's LayoutParams and the WindowManager are shared with FloatingWidget,
 * which saves positions and switches dock visuals from its own listener.
 */
package com.renledex.floating;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.LinearInterpolator;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import com.renledex.util.AppLog;
import com.renledex.util.DensityUtils;
import com.renledex.util.PreferenceUtils;

/**
 * 菜单管理类
 * 
 */
public class FloatingMenu implements AnimatorListener {

	static final String TAG = AppLog.getTag(FloatingMenu.class);
	private Context context;

	/**
	 * Replaced on every startAnimation; callbacks compare against it so that events from earlier
	 * animators are ignored.
	 */
	private ValueAnimator animator;
	private AnimatorListener listener;
	WindowManager windowManager;

	/**
	 * 主浮动图标
	 */
	View iconView;
	LayoutParams iconParams;
	/**
	 * 个人中心、礼包、消息、客服、充值
	 */
	View ucenterView, giftView, messageView, serviceView, rechargeView;
	LayoutParams ucenterParams, giftParams, messageParams, serviceParams,
			rechargeParams;

	private int iconWidth; // 当前图标宽度
	int screenWidth; // 当前屏幕宽度
	private int menuItemSpacing; // 菜单项间距

	/**
	 * Animation phase: 1 slides the icon for expanding or docking, 2 slides the menu items out or
	 * back, 3 shifts the icon to make room before opening; 0 until the first prepare call.
	 */
	int state;
	/**
	 * 动画之前是否展开
	 */
	boolean wasExpanded;

	// 动画起始X/Y坐标
	int animStartX, animStartY;
	// 相差delta X/Y
	int animDeltaX, animDeltaY;

	public FloatingMenu(Context context, WindowManager windowManager,
			View iconView, LayoutParams iconParams, View ucenterView,
			LayoutParams ucenterParams, View giftView,
			LayoutParams giftParams, View messageView,
			LayoutParams messageParams, View serviceView,
			LayoutParams serviceParams, View rechargeView,
			LayoutParams rechargeParams, AnimatorListener listener) {
		this.context = context;
		this.windowManager = windowManager;
		this.iconView = iconView;
		this.iconParams = iconParams;
		this.listener = listener;
		this.ucenterView = ucenterView;
		this.giftView = giftView;
		this.messageView = messageView;
		this.serviceView = serviceView;
		this.rechargeView = rechargeView;
		this.ucenterParams = ucenterParams;
		this.giftParams = giftParams;
		this.messageParams = messageParams;
		this.serviceParams = serviceParams;
		this.rechargeParams = rechargeParams;
		// 间距初始化
		menuItemSpacing = DensityUtils.dpToPx(context,
				50.0F);
	}

	/**
	 * 创建并开始动画
	 */
	public void startAnimation() {
		ValueAnimator.setFrameDelay(20);
		animator = new ValueAnimator();
		// Values run linearly from 0 to 100 over 300 ms, and the updater treats them as a percent
		// of the move.
		animator.setFloatValues(0, 100);
		animator.addUpdateListener(new MenuAnimationUpdater(this));
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(300);// 300ms
		// The menu's own listener is registered before the outside one, so it is notified first,
		// including on end where it may start the next phase.
		animator.addListener(this);
		animator.addListener(listener);
		animator.start();
	}

	public void cancelAnimation() {
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
	}

	/**
	 * 移动特定View
	 * 
	 * @param view
	 * @param params
	 * @param progress
	 * @param index
	 * @param moveRight
	 */
	final void moveItem(View view, LayoutParams params, float progress,
			int index, boolean moveRight) {
		view.setVisibility(View.VISIBLE);
		// Example: spacing 150 px, index 3 and progress 50 give an offset of 225 px from the icon.
		float delta = (progress / 100) * menuItemSpacing * index;
		if (moveRight)
			params.x = (int) (iconParams.x + delta);
		else
			params.x = (int) (iconParams.x - delta);
		windowManager.updateViewLayout(view, params);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (animation.equals(animator)) {
			// A finished collapse hides the items. A finished make-room shift saves the spot as
			// the remembered free position and then opens the menu. An expand that ended away from
			// both edges opens the menu; one that ended docked stops.
			if (state == 2 && wasExpanded) {
				ucenterView.setVisibility(View.GONE);
				giftView.setVisibility(View.GONE);
				messageView.setVisibility(View.GONE);
				serviceView.setVisibility(View.GONE);
				rechargeView.setVisibility(View.GONE);
			} else if (state == 3) {
				PreferenceUtils.putInt(context,
						"renledex", "renledex_floating_x", iconParams.x);
				PreferenceUtils.putInt(context,
						"renledex", "renledex_floating_y", iconParams.y);
				prepareToggle();
				startAnimation();
			} else if (state == 1) {
				if (iconParams.x > 0 && iconParams.x < screenWidth - iconWidth) {
					// 图标离开边缘后继续展开菜单
					prepareToggle();
					startAnimation();
				}
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Phases other than item sliding start with the items hidden, so they are off screen while
		// the icon itself moves.
		if (animation.equals(animator) && state != 2)
			setMenuVisibility(View.GONE);
	}

	public ValueAnimator getAnimator() {
		return animator;
	}

	public boolean isOpening() {
		return state == 1;
	}

	/**
	 * 准备展开
	 */
	public void prepareExpand(boolean forceDocking) {
		if (iconView == null)
			return;

		state = 1;
		measureScreen();

		// Docked means at or beyond either edge, because a docked icon may sit partly off screen.
		boolean leftDocked = iconParams.x <= 0, rightDocked = iconParams.x >= screenWidth
				- iconWidth;

		if (leftDocked || rightDocked) {
			animStartX = iconParams.x;
			animStartY = iconParams.y;
			// Forced docking, as the auto-dock task uses, gives zero delta, so a docked icon stays
			// in place.
			if (forceDocking) {
				animDeltaX = 0;
				animDeltaY = 0;
			} else {
				int storedX = PreferenceUtils.getInt(context,
						"renledex", "renledex_floating_x", iconParams.x);
				int storedY = PreferenceUtils.getInt(context,
						"renledex", "renledex_floating_y", iconParams.y);
				// 再次展开
				animDeltaX = storedX - iconParams.x;
				animDeltaY = storedY - iconParams.y;

				// If the remembered spot lies half a spacing or less out from the edge, a fixed
				// slide is used instead. With spacing 150, left-docked at 0 with stored x 40 moves
				// 150 px right, and right-docked moves 225 px left.
				if ((rightDocked ? -animDeltaX : animDeltaX) <= menuItemSpacing / 2) {
					if (rightDocked)
						animDeltaX = -menuItemSpacing * 3 / 2;
					else
						animDeltaX = menuItemSpacing;
				}
			}
		} else {
			animStartX = iconParams.x;
			animStartY = iconParams.y;
			// A free icon goes to the nearer edge: on a 1080-wide screen x 300 moves to 0 and x
			// 700 moves to 1080.
			if (iconParams.x < screenWidth / 2) {
				animDeltaX = -iconParams.x;
			} else {
				animDeltaX = screenWidth - iconParams.x;
			}
			animDeltaY = 0;
		}
	}

	/**
	 * 切换菜单展开/收起；空间不足时先移动图标
	 */
	public void prepareToggle() {
		measureScreen();
		// Captured before anything changes; it picks collapse or open here and again in
		// onAnimationEnd.
		wasExpanded = isVisible();
		boolean openNow = true;
		/** 菜单未展开时，若一侧空间不足以展开菜单，先移动图标 **/
		if (!wasExpanded) {
			// Room check with spacing 150 and width 1080: left-half x 200 leaves 880 < 900, so the
			// icon first shifts to 180; right-half x 600 < 750 shifts to 750. The items open on
			// the chained run.
			if (iconParams.x < screenWidth / 2) {
				if (screenWidth - iconParams.x < menuItemSpacing * 6) {
					animStartX = iconParams.x;
					animStartY = iconParams.y;
					animDeltaX = screenWidth - menuItemSpacing * 6
							- iconParams.x;
					animDeltaY = 0;
					openNow = false;
				}
			} else {
				if (iconParams.x < menuItemSpacing * 5) {
					animStartX = iconParams.x;
					animStartY = iconParams.y;
					animDeltaX = menuItemSpacing * 5 - iconParams.x;
					animDeltaY = 0;
					openNow = false;
				}
			}
		}

		if (openNow) {
			state = 2;
			syncItemParams(ucenterParams);
			syncItemParams(giftParams);
			syncItemParams(messageParams);
			syncItemParams(serviceParams);
			syncItemParams(rechargeParams);
			// 更新窗体位置
			windowManager.updateViewLayout(ucenterView, ucenterParams);
			windowManager.updateViewLayout(giftView, giftParams);
			windowManager.updateViewLayout(messageView, messageParams);
			windowManager.updateViewLayout(serviceView, serviceParams);
			windowManager.updateViewLayout(rechargeView, rechargeParams);
		} else { // 回到状态三
			state = 3;
		}
	}

	private void syncItemParams(LayoutParams params) {
		params.x = iconParams.x;
		params.y = iconParams.y;
	}

	/**
	 * @return 菜单是否弹出
	 */
	public boolean isVisible() {
		// The five items are shown and hidden together, so the first one stands for the whole
		// menu.
		return (ucenterView.getVisibility() != View.GONE);
	}

	private void measureScreen() {
		iconWidth = iconView.getWidth();
		Rect rect = new Rect();
		// 获取该View布局屏幕的可视区域矩形
		iconView.getWindowVisibleDisplayFrame(rect);
		// 屏幕宽度
		screenWidth = rect.right - rect.left;
	}

	/**
	 * 设置菜单是否可见
	 * 
	 * @param visibility
	 */
	public void setMenuVisibility(int visibility) {
		ucenterView.setVisibility(visibility);
		giftView.setVisibility(visibility);
		messageView.setVisibility(visibility);
		serviceView.setVisibility(visibility);
		rechargeView.setVisibility(visibility);
	}
}
