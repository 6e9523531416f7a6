/*
 * Runs the login screen, which offers phone and password login, WeChat and QQ login, a register
 * link and a forgot-password link. Clicks either open a child activity or check the network and
 * then start an AccountLogic request. Results come back as messages in handleStateMessage, which
 * can chain further steps: a WeChat code leads to a token request, and the token's openId leads to
 * loginForWeChat. A QQ openId leads to loginForQQ, and a third-party account with no phone bound
 * opens ThirdAccountBindActivity with the message's Bundle.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.model.account.WeChatAccessToken;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;

public class LoginActivity extends TitleBarActivity {

    private Button button_login;
    private EditText edit_phone;
    private EditText edit_pwd;
    private TextView text_forget;
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.text_register: {
                    // The register screen receives the Phone account type under the "type" key as
                    // a Serializable extra.
                    Account.AccountType type = Account.AccountType.Phone;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", type);
                    ActivityManager.getInstance().startChildActivity(LoginActivity.this, RegisterActivity.class, bundle);
                }
                break;
                case R.id.text_forget: {
                    ActivityManager.getInstance().startChildActivity(LoginActivity.this, 
                            FindPasswordActivity.class, null);
                }
                break;
                case R.id.button_login:
                    // The login, WeChat and QQ buttons each return early when isNetworkConnected
                    // reports false, so no progress dialog or request starts.
                    if (!UiUtil.isNetworkConnected(true)) {
                        return;
                    }
                    if (checkFormat()) {
                        // Only LOGIN_RESULT dismisses this progress. The WeChat and QQ paths never show
                        // it.
                        showLoadingProgress();
                        // The fields are read and trimmed again here, the same way checkFormat
                        // read them, so the values sent are the values that were validated.
                        App.getInstance().getLogicManager().getAccountLogic().
                                loginForPhoneNumber(
                                        edit_phone.getText().toString().trim(), 
                                        edit_pwd.getText().toString().trim());
                    }
                    break;
                case R.id.button_wechat:
                    if (!UiUtil.isNetworkConnected(true)) {
                        return;
                    }
                    doLoginWeChat();
                    break;
                case R.id.button_qq:
                    if (!UiUtil.isNetworkConnected(true)) {
                        return;
                    }
                    doLoginQQ();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }


    private void initUI() {
        setTitleBarContentView(R.layout.activity_login);

        button_login = (Button) findViewById(R.id.button_login);
        button_login.setOnClickListener(onClickListener);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        text_forget = (TextView) findViewById(R.id.text_forget);
        text_forget.setOnClickListener(onClickListener);

        findViewById(R.id.text_register).setOnClickListener(onClickListener);
        findViewById(R.id.button_wechat).setOnClickListener(onClickListener);
        findViewById(R.id.button_qq).setOnClickListener(onClickListener);
        findViewById(R.id.image_back).setOnClickListener(onClickListener);
    }

    @Override
    protected void handleStateMessage(Message message) {
        // Each case casts message.obj to the type its sender uses: a Bundle, a WeChatAccessToken
        // or a String. Message types with no case are ignored.
        switch (message.what) {
            case AccountMsgType.LOGIN_RESULT: {
                dismissLoadingProgress();
                Bundle data = (Bundle) message.obj;
                // On success the screen closes. Otherwise the Bundle's "errorMessage" becomes the
                // toast text.
                boolean result = data.getBoolean("success");
                if (result) {
                    ToastUtil.getInstance().showToast("登录成功");
                    this.finish();
                } else {
                    ToastUtil.getInstance().showToast(data.getString("errorMessage"));
                }
                break;
            }
            case AccountMsgType.GET_WECHAT_CODE: {
                Bundle data = (Bundle) message.obj;
                boolean result = data.getBoolean("success");
                // An unsuccessful GET_WECHAT_CODE is dropped silently; only a success carries the "code"
                // passed to getWechatToken.
                if (result) {
                    String code = data.getString("code");
                    App.getInstance().getLogicManager().getAccountLogic().getWechatToken(code);
                }
                break;
            }
            case AccountMsgType.GET_WECHAT_TOKEN: {
                // The openId of the token is passed on to loginForWeChat, which completes the
                // second step of the WeChat flow.
                WeChatAccessToken token = (WeChatAccessToken) message.obj;
                App.getInstance().getLogicManager().getAccountLogic().loginForWeChat(token.getOpenId());
                break;
            }
            case AccountMsgType.THIRD_ACCOUNT_NOT_BIND_MOBILE: {
                Bundle data = (Bundle) message.obj;
                // The message Bundle is forwarded unchanged as the extras of the bind screen.
                ActivityManager.getInstance().startChildActivity(LoginActivity.this,
                        ThirdAccountBindActivity.class, data);
                break;
            }
            case AccountMsgType.LOGIN_FOR_QQ_RESULT: {
                String openId = (String) message.obj;
                // A null or empty openId counts as a failed third-party login and shows a toast
                // instead of calling loginForQQ.
                if (TextUtils.isEmpty(openId)) {
                    ToastUtil.getInstance().showToast("第三方登录失败，请稍后重试");
                } else {
                    App.getInstance().getLogicManager().getAccountLogic().loginForQQ(openId);
                }
                break;
            }
        }
    }

    /**
     * Returns false at the first failing check, in order: phone empty, phone length not exactly
     * 11, password empty, password shorter than LOGIN_PASSWORD_MIN_LENGTH. For example, a trimmed
     * 10-character phone entry stops at the second check. Only the ends are trimmed, so inner
     * spaces count toward the 11 characters, and no upper password length is checked here.
     */
    private boolean checkFormat() {
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(R.string.phoneNumber_empty_tip);
            return false;
        }

        if (edit_phone.getText().toString().trim().length() != 11) {
            ToastUtil.getInstance().showToast(R.string.phoneNumber_format_error);
            return false;
        }

        if (TextUtils.isEmpty(edit_pwd.getText().toString().trim())) {
            ToastUtil.getInstance().showToast(R.string.password_empty_tip);
            return false;
        }
        if (edit_pwd.getText().toString().trim().length() < GlobalConstants.LOGIN_PASSWORD_MIN_LENGTH) {
            ToastUtil.getInstance().showToast(R.string.password_format_error);
            return false;
        }
        return true;
    }
}
