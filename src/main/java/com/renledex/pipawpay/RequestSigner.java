/*
 * Computes a request signature with DigestUtil over the parameter string followed by a fixed salt
 * suffix.
 */
package com.renledex.pipawpay;

import com.renledex.net.SdkRequestParams;
import com.renledex.util.AppLog;
import com.renledex.util.DigestUtil;

public class RequestSigner {
    private static final String logTag = AppLog.getTag(RequestSigner.class);

    // Appends the signing salt to the request parameters and hashes the result.
    public static String sign(SdkRequestParams params) {
        StringBuffer signedValueBuffer = new StringBuffer();
        signedValueBuffer.append(params.getParamString());
        signedValueBuffer.append("&SIGN_SALT_PLACEHOLDER");

        // Only the unsalted parameter string is written to the debug log.
        AppLog.debug(logTag, "content " + params.getParamString());

        // Changing the suffix or the parameter string's form changes every signature produced.
        return DigestUtil.digest(signedValueBuffer.toString());
    }
}
