/*
 * Holds the settings DialogQueue reads when it builds and tracks one dialog: an id used for
 * duplicate checks and removal, the content view, flags for dimming, full-window size, cancelation
 * and requeueing, plus optional listeners and a window size. Only the id and view are fixed at
 * construction; everything else is a plain mutable field.
 */
package com.base.ui.library.ui.dialog;

import android.view.View;

public class DialogConfig {
    private int dialogId;
    private View view;
    /**
     * Defaults: dimmed, not full-window, cancelable by back key and outside touch, not closed by
     * tapping the view, and put back in the queue when displaced.
     */
    private boolean dimWindow = true;
    private boolean fullWindow = false;
    private boolean cancelable = true;
    private boolean cancelableOnViewClick = false;
    /**
     * When showDialog(config, true) displaces this dialog, true puts the config back at the front
     * of the waiting list and false drops it.
     */
    private boolean requeue = true;
    private DialogQueue.OnDialogShowListener onShowListener;
    private DialogQueue.OnDialogDismissListener onDismissListener;
    private DialogQueue.OnDialogCancelListener onCancelListener;
    /**
     * Window sizes in pixels; 0 or less keeps the window's own size, and both are ignored when
     * fullWindow is true.
     */
    private int width = 0;
    private int height = 0;

    public DialogConfig(int dialogId, View view) {
        this.dialogId = dialogId;
        this.view = view;
    }

    public int getDialogId() {
        return this.dialogId;
    }

    public View getView() {
        return this.view;
    }

    public boolean isDimWindow() {
        return this.dimWindow;
    }

    public void setDimWindow(boolean dimWindow) {
        this.dimWindow = dimWindow;
    }

    public boolean isFullWindow() {
        return this.fullWindow;
    }

    public void setFullWindow(boolean fullWindow) {
        this.fullWindow = fullWindow;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelableOnViewClick() {
        return this.cancelableOnViewClick;
    }

    public void setCancelableOnViewClick(boolean cancelableOnViewClick) {
        this.cancelableOnViewClick = cancelableOnViewClick;
    }

    public DialogQueue.OnDialogShowListener getOnShowListener() {
        return this.onShowListener;
    }

    public void setOnShowListener(DialogQueue.OnDialogShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public DialogQueue.OnDialogDismissListener getOnDismissListener() {
        return this.onDismissListener;
    }

    public void setOnDismissListener(DialogQueue.OnDialogDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public DialogQueue.OnDialogCancelListener getOnCancelListener() {
        return this.onCancelListener;
    }

    public void setOnCancelListener(DialogQueue.OnDialogCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public boolean isRequeue() {
        return this.requeue;
    }

    public void setRequeue(boolean requeue) {
        this.requeue = requeue;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
