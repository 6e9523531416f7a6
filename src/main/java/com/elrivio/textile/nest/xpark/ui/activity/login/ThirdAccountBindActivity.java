/*
 * Offers a choice after a third-party sign-in: register a new account or bind an existing phone.
 * Both buttons open their screen with this activity's own intent extras, so RegisterActivity
 * receives the same "type" and "openId" values. The activity closes itself when a successful
 * LOGIN_RESULT message arrives.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.BindMobilePhoneActivity;

public class ThirdAccountBindActivity extends TitleBarActivity {

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();

        // The extras are read after initUI has set the listeners. This is safe because the bundle
        // is only used once a button is clicked.
        bundle = getIntent().getExtras();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("联合账号");
        getTitleBarView().setTitleBarBackground(Color.WHITE);
    }

    private void initUI(){
        setTitleBarContentView(R.layout.activity_third_account_bind);

        findViewById(R.id.button_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().startChildActivity(ThirdAccountBindActivity.this, RegisterActivity.class,bundle);
            }
        });

        findViewById(R.id.button_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().startChildActivity(ThirdAccountBindActivity.this, BindMobilePhoneActivity.class,bundle);
            }
        });
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);

        switch (message.what) {
            // mobile phone binding result
            case AccountMsgType.LOGIN_RESULT:{
                Bundle bundle = (Bundle) message.obj;
                boolean success = bundle.getBoolean("success");
                if(success){
                    finish();
                }
            }break;
        }
    }
}
