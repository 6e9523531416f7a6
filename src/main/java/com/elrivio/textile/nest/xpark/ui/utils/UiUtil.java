/*
 * Checks connectivity through NetworkUtil with the application context and, when isNeedTip is
 * true, shows the network-check toast before returning false.
 */
package com.elrivio.textile.nest.xpark.ui.utils;

import com.base.ui.library.util.network.NetworkUtil;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;

/** ui本地工具类. */

public class UiUtil {


    /** 判断网络状况. */
    public static boolean isNetworkConnected(boolean isNeedTip) {
        if (NetworkUtil.isConnected(App.getInstance().getContext())) {
            return true;
        } else {
            if (isNeedTip) {
                ToastUtil.getInstance().showToast(R.string.tip_net_check_notify);
            }
            return false;
        }
    }
}
