/*
 * A payment password panel that shows an amount and a tip text, then reports either a tap on the
 * cancel image or a six-character entry to a callback. setData attaches that callback, and until
 * it has been called, cancel taps and completed entries are ignored. Once the input holds six
 * characters, the callback receives the text after a 500 ms delay.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.R;

/**密码输入弹框类*/
public class PasswordInputDialog extends RelativeLayout{

    /**密码输入框*/
    private PasswordInputView passwordInputView;

    private TextView text_money,text_tip;

    public PasswordInputDialog(Context context) {
        super(context);
        initUI();
    }

    public PasswordInputDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public PasswordInputDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI(){
        View.inflate(getContext(),R.layout.view_pay_password, this);
        passwordInputView = (PasswordInputView) findViewById(R.id.passwordInputView);
        findViewById(R.id.image_cancel).setOnClickListener(onClickListener);
        passwordInputView.addTextChangedListener(textWatcher);

        text_money = (TextView) findViewById(R.id.text_money);
        text_tip = (TextView) findViewById(R.id.text_tip);
    }

    /**
     * The amount is plain double concatenation, so 12.5 shows as ￥12.5 and 10 shows as ￥10.0.
     */
    public void setData(double price,String tipText,onPasswordInputCallback callback){
        text_tip.setText(tipText);
        text_money.setText("￥" + price);
        this.callback = callback;
    }

    private onPasswordInputCallback callback;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(callback != null){
                callback.onCancelListener();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change that leaves exactly six characters, so deleting to five and
            // typing a sixth again schedules another completion.
            if(passwordInputView.getText().toString().length() == 6){
                Logger.i("密码输入完成");
                if(callback != null){
                    // The text is read again when the task runs 500 ms later, so an edit within
                    // that time changes what is passed.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleteListener(passwordInputView.getText().toString());
                        }
                    }, 500);
                }
            }
        }
    };

    /**
     * onCancelListener follows a tap on the cancel image; onCompleteListener receives the
     * six-character entry.
     */
    public interface onPasswordInputCallback{
        void onCancelListener();
        void onCompleteListener(String password);
    }

}
