/*
 * Runs account registration for a plain phone account or a third-party account, chosen by the
 * "type" intent extra, with the third-party path also sending the "openId" extra. The activity
 * starts a request for the list of user identities and fills identityList when the result arrives.
 * One click listener drives the flow: request a verification code and start a resend countdown,
 * pick an identity from a dialog, then validate the fields and call the matching AccountLogic
 * register method. Results come back as messages in handleStateMessage, where a successful
 * registration logs in with the saved phone number and password and closes the screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.ui.library.ui.dialog.custom.ListItemDialogView;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.UserMsgType;
import com.elrivio.textile.nest.xpark.logic.AccountLogic;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends TitleBarActivity {

    private EditText edit_phone;
    private EditText edit_verfiy;
    private EditText edit_pwd;
    private EditText edit_pwd_second;
    private Button button_verfiy;

    private Button button_male;
    private Button button_female;

    private Button button_regist;

    /**
     * Resend lockout length: 1000 * 60 * 2 = 120000 ms, two minutes. Field initializers run in
     * source order, so this is already set when countDownTimer further down is built from it.
     */
    private int MAX_OUT_TIME = 1000 * 60 * 2;

    /**
     * Stays null until the user picks an item in the identity dialog, and registration is refused
     * while it is null.
     */
    private UserIdentity selectIdentity;
    private List<UserIdentity> identityList = new ArrayList<>();
    /**
     * Shared logic object that both sends the code and register requests and performs the login
     * after a successful registration.
     */
    private AccountLogic accountLogic = App.getInstance().getLogicManager().getAccountLogic();
    /**
     * Read from the "type" extra. Any value other than Phone, including null when the extra is
     * missing, sends registration down the third-party path.
     */
    private Account.AccountType accountType;

    /**
     * Set when either button_verfiy or button_regist is clicked. The success branches in
     * handleStateMessage read it together with pwd for the follow-up login.
     */
    private String phoneNumber;
    private String pwd;
    private String verfiy;
    private TextView text_identity;

    /**
     * Only read from the intent when accountType is not Phone, and only passed to
     * registForThirdAccount.
     */
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that onTick and onFinish no longer touch button_verfiy once the
        // activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_register);

        edit_phone = (EditText)findViewById(R.id.edit_phone);
        edit_verfiy = (EditText)findViewById(R.id.edit_verfiy);
        edit_pwd = (EditText)findViewById(R.id.edit_pwd);
        edit_pwd_second = (EditText)findViewById(R.id.edit_pwd_second);
        button_verfiy = (Button)findViewById(R.id.button_verfiy);

        button_male = (Button)findViewById(R.id.button_male);
        button_female = (Button)findViewById(R.id.button_female);

        button_male.setOnClickListener(onClickListener);
        button_female.setOnClickListener(onClickListener);
        button_verfiy.setOnClickListener(onClickListener);

        View button_regist = findViewById(R.id.button_regist);
        View button_back = findViewById(R.id.image_back);

        button_regist.setOnClickListener(onClickListener);
        button_back.setOnClickListener(onClickListener);

        text_identity = (TextView)findViewById(R.id.text_identity);
        text_identity.setOnClickListener(onClickListener);

        // Until this result arrives as GET_USER_IDENTITY_LIST_SUCCESS, identityList is empty and tapping the identity text
        // shows a toast.
        App.getInstance().getLogicManager().getUserLogic().requestUserIdentityList();
    }

    private void initData(){
        // A missing or null "type" extra leaves accountType null. Null is not Phone, so openId is
        // then read as well.
        accountType = (Account.AccountType)getIntent().getSerializableExtra("type");
        if(accountType!= Account.AccountType.Phone){
            openId = getIntent().getStringExtra("openId");
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        switch (message.what) {
            // verification code request result
            case AccountMsgType.GET_VERIFYCODE_RESULT: {
                // The failure branch clears phoneNumber, but it does not stop the countdown or
                // re-enable button_verfiy. Those wait for the timer's onFinish.
                boolean success = (boolean) message.obj;
                if (success) {
                    ToastUtil.getInstance().showToast("验证码已发送，请注意查收");
                } else {
                    ToastUtil.getInstance().showToast("验证码获取失败，请稍后重试");
                    phoneNumber = "";
                }
            }
            break;
            // phone account registration result
            case AccountMsgType.REGISTER_RESULT:{
                // Results are only acted on while this activity is the top one. Otherwise the
                // message is ignored and the loading progress stays as it is.
                if (ActivityManager.getInstance().isActivityAtTop(RegisterActivity.class)) {
                    dismissLoadingProgress();
                    Bundle bundle = (Bundle) message.obj;
                    boolean success = bundle.getBoolean("success");
                    if (success) {
                        ToastUtil.getInstance().showToast("注册成功，正在登陆");
                        Logger.i("注册成功，开始登陆...");
                        // Uses the phoneNumber and pwd captured on the register click. The login
                        // starts before finish() closes this screen.
                        accountLogic.loginForPhoneNumber(phoneNumber, pwd);

                        finish();
                    } else {
                        ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                    }
                }
                break;
            }
            // third-party account registration result
            case AccountMsgType.THIRD_ACCOUNT_REGISTER_RESULT:{
                if (ActivityManager.getInstance().isActivityAtTop(RegisterActivity.class)) {
                    dismissLoadingProgress();
                    Bundle bundle = (Bundle) message.obj;
                    boolean success = bundle.getBoolean("success");
                    if (success) {
                        ToastUtil.getInstance().showToast("注册成功，正在登陆");
                        Logger.i("注册成功，开始登陆...");
                        // The third-party path also follows success with a phone-number login,
                        // using the same phoneNumber and pwd fields.
                        accountLogic.loginForPhoneNumber(phoneNumber,pwd);

                        finish();
                    } else {
                        ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                    }
                }
                break;
            }
            // user identity list loaded
            case UserMsgType.GET_USER_IDENTITY_LIST_SUCCESS: {
                // Clearing before addAll makes a repeated result replace the list instead of
                // appending to it.
                identityList.clear();

                List<UserIdentity> tempList = (List<UserIdentity>) message.obj;
                identityList.addAll(tempList);
                break;
            }
        }
    }

    /**
     * Returns false at the first failed rule, and each failure except the phone check shows its
     * own toast. The checks run in this order: the phone number must pass
     * DataFactoryUtil.isMobilePhoneNumber (failing it returns false with no toast here); the
     * password must be non-empty; it must equal the trimmed second password field; it must be at
     * least GlobalConstants.LOGIN_PASSWORD_MIN_LENGTH long; and the code must be non-empty.
     */
    private boolean formatValues(String phone, String psd, String verfiy) {
        boolean valid = DataFactoryUtil.isMobilePhoneNumber(phone);

        if (valid) {
            if (TextUtils.isEmpty(psd)) {
                valid = false;
                ToastUtil.getInstance().showToast("密码不能为空");
            } else {
                //校验两次密码
                if (!psd.equals(edit_pwd_second.getText().toString().trim())) {
                    valid = false;
                    ToastUtil.getInstance().showToast("两次密码不一样，请重新输入");
                } else if (psd.length() < GlobalConstants.LOGIN_PASSWORD_MIN_LENGTH) {
                    valid = false;
                    ToastUtil.getInstance().showToast("密码长度不少于6位");
                } else if (TextUtils.isEmpty(verfiy)) {
                    valid = false;
                    ToastUtil.getInstance().showToast("验证码不能为空");
                }
            }
        }


        return valid;
    }

    /**
     * Counts down from MAX_OUT_TIME in one-second ticks. The label shows the whole seconds left,
     * using integer division, so 45300 ms remaining displays as 45. When the count ends, onFinish
     * restores the label and re-enables the button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(MAX_OUT_TIME, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            button_verfiy.setText(String.format("重发(%ss)", (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            button_verfiy.setEnabled(true);
            button_verfiy.setText(R.string.get_verfiy);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_verfiy: {
                    // The number is stored in the field at this point, so a later failure result
                    // for the code request can clear it.
                    phoneNumber = edit_phone.getText().toString().trim();

                    // An invalid number does nothing here: no request is sent, no toast is shown,
                    // and the button stays enabled.
                    if (DataFactoryUtil.isMobilePhoneNumber(phoneNumber)) {
                        accountLogic.getVerify2RegisterRequest(phoneNumber);

                        // Disabling the button and starting the timer together prevents further
                        // code requests until onFinish runs, two minutes later.
                        button_verfiy.setEnabled(false);
                        countDownTimer.start();
                    }
                }
                break;
                case R.id.text_identity: {
                    // identityList stays empty until GET_USER_IDENTITY_LIST_SUCCESS has been
                    // handled, so an early tap only shows a toast.
                    if (!identityList.isEmpty()) {
                        App.getInstance().getDialogManager().showIdentityDialog(RegisterActivity.this, identityList, new ListItemDialogView.ListItemDialogCallback() {
                            @Override
                            public void onButtonSingleClick() {

                            }

                            @Override
                            public void onButtonLeftClick() {

                            }

                            @Override
                            public void onButtonRightClick() {

                            }

                            @Override
                            public void onListItemClick(int position) {
                                // The position indexes identityList directly, because the dialog
                                // is built from that same list.
                                selectIdentity = identityList.get(position);

                                text_identity.setText(selectIdentity.getName());
                            }
                        });
                    } else {
                        ToastUtil.getInstance().showToast("职业身份无法获取，请稍后重试");
                    }
                }
                break;
                case R.id.button_regist: {
                    phoneNumber = edit_phone.getText().toString().trim();
                    pwd = edit_pwd.getText().toString().trim();
                    verfiy = edit_verfiy.getText().toString().trim();

                    // Validation runs first, then the identity check. The loading progress is
                    // shown only when a register request is actually sent, and it is dismissed in
                    // the matching result case.
                    if (formatValues(phoneNumber, pwd, verfiy)) {
                        if (selectIdentity != null) {
                            showLoadingProgress();

                            if(accountType == Account.AccountType.Phone){
                                accountLogic.register(RegisterActivity.this,phoneNumber,pwd, selectIdentity, verfiy);
                            }else{
                                accountLogic.registForThirdAccount(RegisterActivity.this,accountType,openId,phoneNumber,pwd, selectIdentity, verfiy);
                            }
                        } else {
                            ToastUtil.getInstance().showToast("请选择职业");
                        }
                    }
                }
                break;
                case R.id.image_back: {
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };
}
