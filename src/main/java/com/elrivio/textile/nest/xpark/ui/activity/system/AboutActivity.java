/*
 * About screen that shows the installed version and offers an update check and a link to the app
 * introduction. initUI must run before initData, because initData writes into the version TextView
 * that initUI looks up. The release entry in the layout is hidden.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.software.SystemUtil;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class AboutActivity extends TitleBarActivity {

    private TextView text_version_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("关于");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setTitleBarContentView(R.layout.activity_about);
        text_version_info = (TextView) findViewById(R.id.text_version_info);
        findViewById(R.id.text_app_update).setOnClickListener(onClickListener);
        findViewById(R.id.text_about).setOnClickListener(onClickListener);
        findViewById(R.id.text_relase).setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The version name from SystemUtil is prefixed, so a version name of 1.2 shows as
        // "当前版本V1.2".
        text_version_info.setText("当前版本V"+ SystemUtil.getAppVerName(this));
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_app_update:
                    // The version-check flow runs only when SystemLogic reports that an update is
                    // needed. Otherwise a toast says the installed version is already current.
                    if(App.getInstance().getLogicManager().getSystemLogic().isNeedUpdate()){
                        App.getInstance().getLogicManager().getSystemLogic().checkAppVersion(AboutActivity.this,false);
                    }else {
                        ToastUtil.getInstance().showToast("您使用的版本已是最新的了哦！");
                    }
                    //检测更新
                    break;
                case R.id.text_about:
                    // Opens AppIntroduceActivity without extras.
                    ActivityManager.getInstance().startChildActivity(AboutActivity.this, AppIntroduceActivity.class,null);
                    break;
            }
        }
    };
}
