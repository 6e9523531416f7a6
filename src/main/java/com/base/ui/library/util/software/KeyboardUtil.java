/*
 * Hides or shows the soft keyboard through InputMethodManager; hiding needs a window token and
 * showing needs a focused view.
 */
package com.base.ui.library.util.software;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies this window's token, so hiding still
        // works.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让 view 取得焦点并弹出软键盘
     */
    public static void showSoftInput(Context context, View view) {
        // Focus comes first because the input method shows only for the view that holds focus;
        // SHOW_IMPLICIT lets the system decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
