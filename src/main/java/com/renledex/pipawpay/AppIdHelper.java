package com.renledex.pipawpay;

import android.content.Context;

import com.renledex.util.ConfigUtils;

public class AppIdHelper {
    // Falls back to the default id when none (0 or 1) is configured.
    public static int getChannelId(Context context) {
        int id = ConfigUtils.getInt(context, "RENLEDEX_ID");
        // Only 0 and 1 are replaced. Any other value, negatives included, is returned unchanged.
        if(id == 0 || id == 1)
            return 1195;
        else
            return id;
    }
}
