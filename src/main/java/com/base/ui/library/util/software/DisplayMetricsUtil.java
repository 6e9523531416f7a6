/*
 * Reads screen width, height and density from the display metrics of the context's resources.
 */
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

    /**
     * @return 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * density is the factor from dp to px, so 2.0 turns 16dp into 32px.
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
