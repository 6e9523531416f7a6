/*
 * Shows the VIP benefits as a single image. onCreate builds the view and asks the system logic for
 * the image, and handleStateMessage loads the returned "imageURL" into image_vip through UIL when
 * the reply reports success. The title bar is hidden, so a back image in the layout closes the
 * screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.utils.UIL;

/**
 * vip权益页面
 */
public class VIPBenefitsActivity extends TitleBarActivity {

    private ImageView image_vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        //加载vip权益图
        App.getInstance().getLogicManager().getSystemLogic().getVIPBenefits();
    }

    @Override
    protected void initTitleBar() {
        // The title bar is hidden here, so image_back set up in initUI is the only way back within
        // the layout.
        getTitleBarView().setVisibility(View.GONE);
    }


    private void initUI() {
        setTitleBarContentView(R.layout.activity_vipbenefits);
        image_vip = (ImageView) findViewById(R.id.image_vip);

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        Bundle bundle = null;
        switch (message.what) {
            case SystemMsgType.GET_VIP_BENEFITS_RESULT:
                bundle = (Bundle) message.obj;
                if (bundle.getBoolean("success")) {
                    // A failed reply is ignored, which leaves the image empty and shows no
                    // message.
                    UIL.display(bundle.getString("imageURL"), image_vip);
                }
                break;
        }
    }
}
