/*
 * Lets the user change the login password. initUI, run from onCreate after super, installs the
 * layout and finds the old, new and confirm fields. The confirm button runs isCheckValues, and
 * only when it passes are the old and new values sent to the account logic's resetLoginPassword.
 * The outcome arrives later, not as a return value, as a RESET_PWD_RESULT state message that
 * handleStateMessage turns into a toast, and on success it also closes the screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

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
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * =========================================
 * <p/>
 * 修改登录密码
 * ===========================================
 */
public class EditLoginPasswordActivity extends TitleBarActivity {
    /**
     * Old, new and confirm inputs. They are null until initUI runs, so nothing may read them
     * before onCreate has called it.
     */
    private EditText edit_pwd_old,edit_pwd, edit_pwd_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }


    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("修改登录密码");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_edit_login_password);

        edit_pwd_old=(EditText)findViewById(R.id.edit_pwd_old);
        edit_pwd=(EditText)findViewById(R.id.edit_pwd);
        edit_pwd_second= (EditText) findViewById(R.id.edit_pwd_second);

        findViewById(R.id.button_confirm).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_confirm:
                    if (isCheckValues()) {
                        // Both values are trimmed, so spaces at either end never reach the
                        // request. The confirm field is not sent, because it only has to match the
                        // new password in isCheckValues.
                        App.getInstance().getLogicManager().getAccountLogic().resetLoginPassword(edit_pwd_old.getText().toString().trim(),edit_pwd.getText().toString().trim());
                    }
                    break;
            }
        }
    };

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class sees the message first. Any message type other than RESET_PWD_RESULT is
        // left to it.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case AccountMsgType.RESET_PWD_RESULT:
                // The reply is a Bundle. On "success" the screen closes; otherwise the "errorMessage"
                // text is shown and the inputs stay for another try.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    ToastUtil.getInstance().showToast("修改成功");
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets its own toast: old
     * empty, new empty, confirm empty, mismatch, then length. For example, two equal entries
     * shorter than LOGIN_PASSWORD_MIN_LENGTH pass the match check and fail only the length check.
     * Fields holding only whitespace count as empty.
     */
    private boolean isCheckValues() {
        boolean result = false;

        if (TextUtils.isEmpty(edit_pwd_old.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写旧密码");
        } else if (TextUtils.isEmpty(edit_pwd.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写新密码");
        } else if (TextUtils.isEmpty(edit_pwd_second.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写确认新密码");
        } else if (!edit_pwd.getText().toString().trim().equals(edit_pwd_second.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("两次输入密码不一致,请重新设置");
        } else if (edit_pwd.getText().toString().trim().length() < GlobalConstants.LOGIN_PASSWORD_MIN_LENGTH || edit_pwd.getText().toString().trim().length() > GlobalConstants.LOGIN_PASSWORD_MAX_LENGTH) {
            ToastUtil.getInstance().showToast("密码长度6-16位");
        } else result = true;

        return result;
    }
}
