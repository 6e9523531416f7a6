/*
 * Builds the dialog in code: a white vertical layout holding a spinning ProgressBar above a
 * message line. showProgress both opens the dialog and updates the text of one that is already
 * showing.
 */
package com.base.ui.library.ui.dialog.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载进度框：转圈进度条，下方可带一行提示文字
 */
public class ProgressDialogView extends Dialog {

    private TextView textView;

    public ProgressDialogView(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        layout.addView(textView);
        setContentView(layout);
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String text) {
        textView.setText(text);
        // Null or empty text hides the line with GONE, so the dialog shrinks to just the spinner
        // instead of leaving a blank gap.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // A second showProgress while visible only replaces the text rather than calling show
        // again.
        if (!isShowing()) {
            show();
        }
    }
}
