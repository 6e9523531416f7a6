package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the chat screen; with adjustResize the soft keyboard shrinks it, and the listener
 * hears when the keyboard shows (height shrinks) or hides (height grows back).
 */
public class KeyboardLayout extends LinearLayout {

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(boolean shown);
    }

    private OnKeyboardStateListener onKeyboardStateListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener l) {
        this.onKeyboardStateListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onKeyboardStateListener != null && oldh != 0 && h != oldh) {
            onKeyboardStateListener.onKeyboardStateChanged(h < oldh);
        }
    }
}
