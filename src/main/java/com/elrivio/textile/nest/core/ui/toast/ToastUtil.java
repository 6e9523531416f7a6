/*
 * Shows short messages through one shared Toast that a lazily built singleton owns. Every text
 * overload resolves to a string and reaches showCenterToastOnCenter, which reuses that toast, so a
 * new message replaces the one on screen instead of queuing behind it. showViewOnCenter builds its
 * own toast with a custom TextView, so it never touches the shared one.
 */
package com.elrivio.textile.nest.core.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jxccp.ui.R;
import com.elrivio.textile.nest.xpark.build.App;

public class ToastUtil {
    private static final String TAG = ToastUtil.class.getSimpleName();
    /**
     * Used as the duration by the overloads that take none, and passed straight to
     * Toast.setDuration.
     */
    private static final int DEFAULT_SHOW_TIME = 2000;
    
    private Context context;

    private ToastUtil(Context context){
        this.context = context;
        // The toast is static but assigned here, so it exists only after getInstance has built the
        // singleton for the first time.
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    private static ToastUtil instance;
    private static Toast mToast = null;

    /**
     * Builds the singleton from the application context on the first call; the second null check
     * inside the lock stops two racing threads from both constructing it.
     */
    public static ToastUtil getInstance(){
        if (instance== null){
            synchronized (ToastUtil.class){
                if (instance == null){
                    instance = new ToastUtil(App.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public void showToast(int resId) {
        showCenterToastOnCenter(context.getString(resId), DEFAULT_SHOW_TIME);
    }

    public void showToast(int resId, int duration){
        showCenterToastOnCenter(context.getString(resId), duration);
    }

    public void showToast(String str) {
        showCenterToastOnCenter(str, DEFAULT_SHOW_TIME);
    }

    public void showToast(String str, int duration){
        showCenterToastOnCenter(str, duration);
    }

    /**
     * Despite the name, the gravity centers only horizontally; the vertical position follows the
     * toast's default offset.
     */
    public void showCenterToastOnCenter(String str, int duration) {
        mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        mToast.setText(str);
        mToast.setDuration(duration);
        mToast.show();
    }

    /**
     * The icon named by resId is drawn above the message text, on a white background with 30px
     * padding.
     */
    public void showViewOnCenter(String msg, int resId){
        // separate toast, so the shared text toast keeps its own view for setText
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        TextView textView = new TextView(App.getInstance().getContext());
        textView.setText(msg);
        textView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
        textView.setPadding(30, 30, 30, 30);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getContext().getResources().getDrawable(resId), null, null);
        textView.setCompoundDrawablePadding(20);
        textView.setTextColor(App.getInstance().getResources().getColor(com.elrivio.textile.nest.xpark.R.color.base_text_color_default));
        textView.setTextSize(20);

        toast.setView(textView);

        toast.show();
    }
}
