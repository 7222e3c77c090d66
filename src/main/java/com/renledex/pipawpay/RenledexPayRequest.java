/*
 * A parcelable order that the SDK's pay call passes to the user activity as an intent extra. The
 * game fills in the order id, subject, amount and extra info. Pay then overwrites the merchant,
 * merchant app and app ids, and the uid and username.
 */
package com.renledex.pipawpay;

import android.os.Parcel;
import android.os.Parcelable;

/** 支付请求，由游戏填写订单号、商品名、金额与附加信息 */
public class RenledexPayRequest implements Parcelable {
	public static final Parcelable.Creator CREATOR = new RenledexPayRequestCreator();

	public String merchantId;
	public String merchantAppId;
	public String appId;
	public String uid;
	public String username;
	public String orderId;
	public String subject;
	public String amount;
	public String extraInfo;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The fields must be written in the same order CREATOR reads them back; otherwise values land
	 * in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(merchantId);
		dest.writeString(merchantAppId);
		dest.writeString(appId);
		dest.writeString(uid);
		dest.writeString(username);
		dest.writeString(orderId);
		dest.writeString(subject);
		dest.writeString(amount);
		dest.writeString(extraInfo);
	}
}
