/*
 * Binds a third-party login to a phone number and password. The starting intent must carry an
 * "openId" string and a serializable Account.AccountType under "type". Both are read when the bind
 * button is tapped, after isCheckValues passes. The request goes to AccountLogic, and results
 * arrive later through handleStateMessage: a successful LOGIN_RESULT closes the screen, and
 * failures of either message are shown as toasts.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class BindMobilePhoneActivity extends TitleBarActivity{

    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // The extras are read after initUI, which works because the click handler reads bundle
        // only when tapped.
        bundle=getIntent().getExtras();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("绑定手机号");
        getTitleBarView().setTitleBarBackground(Color.WHITE);
    }

    private EditText edit_phone;
    private EditText edit_pwd;
    /**
     * 初始化UI
     */
    private void initUI(){
        setTitleBarContentView(R.layout.activity_bind_mobile_phone);
        edit_phone=(EditText)findViewById(R.id.edit_phone);
        edit_pwd=(EditText)findViewById(R.id.edit_pwd);

        findViewById(R.id.button_bind_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is sent trimmed, but the password is sent exactly as typed, even
                // though the checks measure the trimmed password.
                if(isCheckValues()){
                    App.getInstance().getLogicManager().getAccountLogic().bindThirdAccountForMobile(
                            edit_phone.getText().toString().trim(),
                            edit_pwd.getText().toString(),
                            bundle.getString("openId"),
                            (Account.AccountType)bundle.getSerializable("type"));
                }
            }
        });
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: empty phone,
     * phone not 11 characters, empty password, password shorter than LOGIN_PASSWORD_MIN_LENGTH.
     * For example, "138 0000 0000" trims to 13 characters and fails with the format toast.
     */
    private boolean isCheckValues(){
        boolean isOK=false;
        {
            if(TextUtils.isEmpty(edit_phone.getText().toString().trim())){
                ToastUtil.getInstance().showToast(R.string.phoneNumber_empty_tip);
            }else if(edit_phone.getText().toString().trim().length()!=11){
                ToastUtil.getInstance().showToast(R.string.phoneNumber_format_error);
            }else if(TextUtils.isEmpty(edit_pwd.getText().toString().trim())){
                ToastUtil.getInstance().showToast(R.string.password_empty_tip);
            }else if(edit_pwd.getText().toString().trim().length()<GlobalConstants.LOGIN_PASSWORD_MIN_LENGTH){
                ToastUtil.getInstance().showToast(R.string.password_format_error);
            }else {
                isOK=true;
            }
        }
        return isOK;
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // This local shadows the field; here it is the result payload from message.obj, holding
        // "success" and "errorMessage".
        Bundle bundle;
        switch (message.what){
            case AccountMsgType.LOGIN_RESULT:
                bundle=(Bundle)message.obj;
                if(bundle.getBoolean("success")){
                   ToastUtil.getInstance().showToast("绑定成功");
                    finish();
                }else{
                    ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                }
                break;
            case AccountMsgType.THIRD_ACCOUNT_BIND_MOBILE_RESULT:
                bundle=(Bundle)message.obj;
                // For this message only failures are shown, read from the "errorMessage" key.
                if(!bundle.getBoolean("success")){
                    ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                }
                break;
        }
    }
}
