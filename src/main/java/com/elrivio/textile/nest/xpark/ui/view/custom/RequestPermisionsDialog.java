/*
 * Fills itself with the permission-request layout and forwards taps on its cancel and setting
 * buttons to a listener as left and right clicks. Without a listener, taps do nothing.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elrivio.textile.nest.xpark.R;

public class RequestPermisionsDialog extends RelativeLayout{
    private PersimionsListener callback;

    public RequestPermisionsDialog(Context context) {
        super(context);
        initUI();
    }

    public RequestPermisionsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public RequestPermisionsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setCallback(PersimionsListener callback) {
        this.callback = callback;
    }

    /**
     * Only these two buttons get a handler; the callback field is read at click time, so
     * setCallback may be called after construction.
     */
    private void initUI(){
        inflate(getContext(), R.layout.view_request_permision,this);
        findViewById(R.id.button_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.button_setting).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The cancel button maps to the left callback and the setting button to the right
                // one.
                case R.id.button_cancel:
                    if (callback != null){
                        callback.onLeftButtonClickListener();
                    }
                    break;
                case R.id.button_setting:
                    if (callback != null){
                        callback.onRightButtonClickListener();
                    }
                    break;
            }
        }
    };


    public interface PersimionsListener{
        void onLeftButtonClickListener();
        void onRightButtonClickListener();
    }
}
