// Stand-in for the UnionPay SDK: the payment plugin is not installed, so startPay answers -1 and nothing is paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    /** There is no plugin to fetch here. */
    public static void installUPPayPlugin(Activity activity) {
    }
}
