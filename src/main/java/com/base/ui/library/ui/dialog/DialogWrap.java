/*
 * Pairs a DialogConfig with the Dialog built from it, as one entry of DialogQueue's showing list.
 */
package com.base.ui.library.ui.dialog;

import android.app.Dialog;

public class DialogWrap {
    public final DialogConfig config;
    public final Dialog dialog;

    public DialogWrap(DialogConfig config, Dialog dialog) {
        this.config = config;
        this.dialog = dialog;
    }
}
