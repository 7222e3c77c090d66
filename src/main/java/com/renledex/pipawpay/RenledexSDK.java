/*
 * A process-wide singleton that fronts the SDK for a game. init checks and stores the merchant,
 * merchant app and app ids that login, pay and getGameUrl later pass on, so init must succeed
 * first. login and pay remember the calling activity and listener and open the user activity. That
 * activity later calls loginCallback or payCallback, which run results on the remembered
 * activity's UI thread. Logout and exit results are posted to a main-thread handler created on
 * first use.
 */
package com.renledex.pipawpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renledex.floating.FloatingCallback;
import com.renledex.floating.FloatingWidget;
import com.renledex.net.RequestHelper;
import com.renledex.net.SdkRequestParams;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.StringUtil;

/**
 * SDK入口：初始化、登录、支付、注销、退出、获取游戏地址
 */
public class RenledexSDK {
	static final String TAG = AppLog.getTag(RenledexSDK.class);

	private static RenledexSDK instance;

	Handler mHandler;
	Activity mLoginActivity, mPayActivity, mExitActivity;
	RenledexLoginListener mRenledexLoginListener;
	RenledexLogoutListener mRenledexLogoutListener;
	RenledexPayListener mRenledexPayListener;
	RenledexExitListener mRenledexExitListener;

	private String merchantId, merchantAppId, appId;
	private FloatingWidget floatingWidget;
	private FloatingCallback floatingCallback;
	private boolean controlShowIcon; // 服务端 /user/config 是否允许显示浮动图标
	private boolean showIcon = true; // 游戏是否显示浮动图标

	/**
	 * Creates the single instance on first call. It is synchronized so two threads cannot each
	 * create one.
	 */
	public static synchronized RenledexSDK getInstance() {
		if (instance == null)
			instance = new RenledexSDK();
		return instance;
	}

	/**
	 * 带公共参数和签名的请求参数，extras 为额外的键值对
	 */
	static SdkRequestParams buildParams(Context context, String merchantId, String merchantAppId,
			String appId, String... extras) {
		// Extras are read as key, value pairs, and a trailing key without a value is dropped: with
		// three extras, only the first pair is added. The sign is put last so the signer sees
		// every other parameter; anything added after it would not be included.
		SdkRequestParams params = new SdkRequestParams();
		params.put("merchantId", merchantId);
		params.put("merchantAppId", merchantAppId);
		params.put("appId", appId);
		for (int i = 0; i + 1 < extras.length; i += 2)
			params.put(extras[i], extras[i + 1]);
		params.put("channelId", String.valueOf(AppIdHelper.getChannelId(context)));
		params.put("version", "2.6.1");
		params.put("sign", RequestSigner.sign(params));
		return params;
	}

	public void init(Activity activity, String merchantId, String merchantAppId,
			String appId, RenledexInitListener listener) {
		// The ids are checked in order, and only the first empty one is reported. On any failure
		// nothing is stored and push setup is skipped.
		if (StringUtil.isEmpty(merchantId)) {
			activity.runOnUiThread(new MerchantIdMissingRunnable(this, listener));
			return;
		}
		if (StringUtil.isEmpty(merchantAppId)) {
			activity.runOnUiThread(new MerchantAppIdMissingRunnable(this, listener));
			return;
		}
		if (StringUtil.isEmpty(appId)) {
			activity.runOnUiThread(new AppIdMissingRunnable(this, listener));
			return;
		}
		this.merchantId = merchantId;
		this.merchantAppId = merchantAppId;
		this.appId = appId;
		PreferenceUtils.putString(activity, "renledex", "merchantId", merchantId);
		PreferenceUtils.putString(activity, "renledex", "merchantAppId", merchantAppId);
		PreferenceUtils.putString(activity, "renledex", "appId", appId);
		RenledexPushHelper.initPush(activity, merchantId, merchantAppId, appId);
		// Success is reported on the UI thread only after the ids are stored and push is
		// initialised.
		activity.runOnUiThread(new InitSuccessRunnable(this, listener));
	}

	/**
	 * selection picks the user activity's page: login passes 5 and pay passes 4.
	 */
	private Intent userIntent(Activity activity, int selection) {
		Intent intent = new Intent(activity, RenledexUserActivity.class);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("merchantAppId", merchantAppId);
		intent.putExtra("appId", appId);
		intent.putExtra("selection", selection);
		return intent;
	}

	/**
	 * The activity and listener are kept in fields because the result arrives later through
	 * loginCallback. A second login before then replaces them.
	 */
	public void login(Activity activity, RenledexLoginListener listener) {
		mLoginActivity = activity;
		mRenledexLoginListener = listener;
		activity.startActivity(userIntent(activity, 5));
	}

	public void pay(Activity activity, RenledexPayRequest request, RenledexPayListener listener) {
		mPayActivity = activity;
		mRenledexPayListener = listener;
		// Overwrites any ids the game set with those from init, and adds the stored uid and
		// username, which are empty when nobody is logged in.
		request.merchantId = merchantId;
		request.merchantAppId = merchantAppId;
		request.appId = appId;
		request.uid = PreferenceUtils.getString(activity, "renledex", "uid", "");
		request.username = SdkSession.getUsername(activity);
		activity.startActivity(userIntent(activity, 4).putExtra("payRequest", request));
	}

	public void setLogoutListener(RenledexLogoutListener listener) {
		mRenledexLogoutListener = listener;
	}

	/**
	 * The session is cleared and the widget hidden even when no listener is set. The callback,
	 * code 3000, is posted only if setLogoutListener was called first.
	 */
	public void logout(Activity activity) {
		SdkSession.logout(activity);
		if (floatingWidget != null)
			floatingWidget.hide();
		if (mRenledexLogoutListener != null)
			handler().post(new LogoutCallbackRunnable(this, 3000, "注销成功"));
	}

	/**
	 * Created on first use and bound to the main looper, so posted callbacks run on the UI thread
	 * whichever thread posted them.
	 */
	private Handler handler() {
		if (mHandler == null)
			mHandler = new Handler(Looper.getMainLooper());
		return mHandler;
	}

	/**
	 * The listener gets 5000 after confirm, which also hides the floating widget, or 5001 after
	 * cancel. Both are posted through the main handler.
	 */
	public void exit(Activity activity, RenledexExitListener listener) {
		mExitActivity = activity;
		mRenledexExitListener = listener;
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (floatingWidget != null)
							floatingWidget.hide();
						handler().post(new ExitCallbackRunnable(RenledexSDK.this, 5000, "退出游戏"));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler().post(new ExitCallbackRunnable(RenledexSDK.this, 5001, "取消退出"));
					}
				}).create().show();
	}

	public void getGameUrl(Activity activity, RenledexGameUrlListener listener) {
		SdkRequestParams params = buildParams(activity, merchantId, merchantAppId, appId,
				"uid", PreferenceUtils.getString(activity, "renledex", "uid", ""));
		RequestHelper.requestWithParams("http://sdk.gameplatform.example/game/geturl", params,
				new GameUrlResponseHandler(this, activity, listener));
	}

	/**
	 * The parameters arrive as url then msg, but the runnable takes msg before url, which matches
	 * the listener's (code, message, url) order.
	 */
	void getGameUrlCallback(Activity activity, RenledexGameUrlListener listener, int code,
			String url, String msg) {
		activity.runOnUiThread(new GameUrlCallbackRunnable(this, listener, code, msg, url));
	}

	/**
	 * Needs a prior login call, since it runs on the stored login activity. Only code 1000, which
	 * the user activity sends after a successful login, shows the floating widget. The widget is
	 * created on the first such login with the application context, and later logins reuse it.
	 */
	void loginCallback(int code, String message) {
		Activity activity = mLoginActivity;
		activity.runOnUiThread(new LoginCallbackRunnable(this, code, message));
		if (code == 1000) {
			if (floatingWidget == null) {
				floatingWidget = new FloatingWidget(activity.getApplicationContext(), merchantId,
						merchantAppId, appId);
				floatingWidget.setListener(floatingCallback);
			}
			floatingWidget.show();
		}
	}

	/**
	 * Needs a prior pay call to have stored the activity.
	 */
	void payCallback(int code, String message) {
		mPayActivity.runOnUiThread(new PayCallbackRunnable(this, code, message));
	}

	public boolean isControlShowIcon() {
		return controlShowIcon;
	}

	public void setControlShowIcon(boolean controlShowIcon) {
		this.controlShowIcon = controlShowIcon;
	}

	public boolean isShowRenledexSDKIcon() {
		return showIcon;
	}

	/** 游戏控制浮动图标显示/隐藏，已创建的图标立即生效 */
	public void setShowRenledexSDKIcon(boolean show) {
		showIcon = show;
		if (floatingWidget != null)
			floatingWidget.show();
	}

	/**
	 * A callback set before the widget exists is kept, and loginCallback applies it when it
	 * creates the widget.
	 */
	public void setFloatingCallback(FloatingCallback callback) {
		floatingCallback = callback;
		if (floatingWidget != null)
			floatingWidget.setListener(callback);
	}
}
