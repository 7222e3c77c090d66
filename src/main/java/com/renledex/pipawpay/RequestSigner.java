package com.renledex.pipawpay;

import com.a.a.a.s;
import com.renledex.util.AppLog;
import com.renledex.util.DigestUtil;

public class RequestSigner {
    private static final String logTag = AppLog.getTag(RequestSigner.class);

    // Appends the signing salt to the request parameters and hashes the result.
    public static String sign(s params) {
        StringBuffer signedValueBuffer = new StringBuffer();
        signedValueBuffer.append(params.a());
        signedValueBuffer.append("&SIGN_SALT_PLACEHOLDER");

        AppLog.debug(logTag, "content " + params.a());

        return DigestUtil.digest(signedValueBuffer.toString());
    }
}
