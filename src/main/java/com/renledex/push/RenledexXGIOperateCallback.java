/*
 * Handles the result of push registration. On success the token is saved under "token" in the
 * "renledex" preferences file, then RenledexPushHelper.reportToken is called with only the
 * context; on failure the code and message are just logged at debug level.
 */
package com.renledex.push;

import android.content.Context;

import com.renledex.pipawpay.RenledexPushHelper;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.tencent.android.tpush.XGIOperateCallback;

/** 推送注册回调：保存设备token并上报 */
public class RenledexXGIOperateCallback implements XGIOperateCallback {
	static final String TAG = AppLog.tag(RenledexXGIOperateCallback.class);

	private final Context context;

	public RenledexXGIOperateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(Object data, int flag) {
		AppLog.d(TAG, "register push success, token " + data);
		// String.valueOf turns a null token into the text "null" instead of throwing.
		PreferenceUtils.putString(context, "renledex", "token", String.valueOf(data));
		RenledexPushHelper.reportToken(context);
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
		AppLog.d(TAG, "register push fail, errCode " + errCode + " msg " + msg);
	}
}
