/*
 * Makes getParamString public so the user screen can append it to page addresses.
 */
package com.renledex.net;

import com.loopj.android.http.RequestParams;

/** 请求参数，URL 编码后的参数串（key=value 以 & 连接）公开给签名和网页地址使用 */
public class SdkRequestParams extends RequestParams {

	@Override
	public String getParamString() {
		return super.getParamString();
	}
}
