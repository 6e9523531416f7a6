package com.base.ui.library.util.software;

import android.content.Context;

/**
 * 屏幕参数
 */
public class DisplayMetricsUtil {

    /**
     * @return 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
