/*
 * Runs the password-reset screen, where the user enters a phone number, an SMS verification code
 * and a new password twice. Clicking the verification button sends a code request for a valid
 * number and locks that button behind a two-minute countdown. Clicking confirm validates all four
 * fields with formatValues, shows a progress dialog and calls accountLogic.findPwd. The outcome
 * arrives later as a FIND_PWD_RESULT message in handleStateMessage, which dismisses the dialog and
 * either closes the screen or shows the error text.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

public class FindPasswordActivity extends TitleBarActivity{

    private EditText edit_phone;
    private EditText edit_verfiy;
    private EditText edit_pwd;
    private EditText edit_pwd_second;
    private Button button_verfiy;
    private Button button_sure;

    /**
     * Filled from the inputs at click time and handed to accountLogic, so they hold the last
     * values clicked, not live text.
     */
    private String phoneNumber;
    private String pwd;
    private String verfiy;

    /**
     * 2 * 60 * 1000 = 120000 ms, the full lock time of the verification button.
     */
    private int MAX_OUT_TIME = 2 * 60 * 1000;
    private AccountLogic accountLogic = App.getInstance().getLogicManager().getAccountLogic();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_verfiy:
                    phoneNumber = edit_phone.getText().toString().trim();
                    // An invalid number is ignored here without a toast, and the button stays
                    // enabled.
                    if(DataFactoryUtil.isMobilePhoneNumber(phoneNumber)){
                        accountLogic.getVerify2RegisterRequest(phoneNumber);
                        // Disabling before starting the timer keeps the user from requesting
                        // another code until onFinish re-enables the button.
                        button_verfiy.setEnabled(false);
                        countDownTimer.start();
                    }
                    break;
                case R.id.image_back:
                    finish();
                    break;
                case R.id.button_sure:
                    phoneNumber = edit_phone.getText().toString().trim();
                    pwd = edit_pwd.getText().toString().trim();
                    verfiy = edit_verfiy.getText().toString().trim();
                    // The repeated password is only compared inside formatValues and never stored.
                    if(formatValues(phoneNumber,
                            pwd,
                            edit_pwd_second.getText().toString().trim(),
                            verfiy)){
                        // The progress shown here is dismissed only when message FIND_PWD_RESULT arrives.
                        showLoadingProgress();
                        accountLogic.findPwd(phoneNumber, pwd, verfiy);
                    }
                    break;
            }
        }
    };

    /**
     * Counts down 120000 ms in 1000 ms steps. It is declared after onClickListener, but it is only
     * reached on a click, after the activity is fully built.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(MAX_OUT_TIME,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 119500 ms remaining shows as 119.
            button_verfiy.setText(String.format("重发(%ss)",millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            button_verfiy.setEnabled(true);
            button_verfiy.setText(R.string.get_verfiy);
        }
    }; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so that no later tick or finish touches button_verfiy once the
        // activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI(){
        setTitleBarContentView(R.layout.activity_find_password);

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_verfiy = (EditText) findViewById(R.id.edit_verfiy);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        edit_pwd_second = (EditText) findViewById(R.id.edit_pwd_second);
        button_verfiy = (Button) findViewById(R.id.button_verfiy);
        button_sure = (Button) findViewById(R.id.button_sure);

        button_verfiy.setOnClickListener(onClickListener);
        button_sure.setOnClickListener(onClickListener);

        findViewById(R.id.image_back).setOnClickListener(onClickListener);
    }

    @Override
    protected void handleStateMessage(Message message) {
        // The base class handles the message first, and only FIND_PWD_RESULT is acted on here.
        super.handleStateMessage(message);
        switch (message.what) {
            case AccountMsgType.FIND_PWD_RESULT:
                dismissLoadingProgress();
                // The payload is read as a Bundle with a boolean "success" and, on failure, an
                // "errorMessage" string shown as the toast.
                Bundle bundle2 = (Bundle) message.obj;
                
                if(bundle2.getBoolean("success")){
                    ToastUtil.getInstance().showToast("找回密码成功,请重新登录");
                    finish();
                }else{
                    ToastUtil.getInstance().showToast(bundle2.getString("errorMessage"));
                }
                break;
        }
    }

    /**
     * Returns true only if every check passes. The checks run in a fixed order and the first one
     * that fails shows its toast. An invalid phone returns false silently, and a blank password
     * shows the empty-password toast before mismatch or length are checked.
     */
    private boolean formatValues(String phone, 
                                 String pwd1, 
                                 String pwd2, 
                                 String verfiy){
        boolean result = false;
        
        if(DataFactoryUtil.isMobilePhoneNumber(phone)){
            if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
                if (!pwd1.equals(pwd2)) {
                    ToastUtil.getInstance().showToast("两次输入密码不一致");
                } else if (pwd1.length() < GlobalConstants.LOGIN_PASSWORD_MIN_LENGTH || pwd1.length() > GlobalConstants.LOGIN_PASSWORD_MAX_LENGTH) {
                    ToastUtil.getInstance().showToast("密码长度6-16位");
                } else if (TextUtils.isEmpty(verfiy)) {
                    ToastUtil.getInstance().showToast("验证码不能为空");
                } else {
                    result = true;
                }
            }else{
                ToastUtil.getInstance().showToast("密码不能为空");
            }
        }
        
        return result;
    }
}
