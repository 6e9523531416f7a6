/*
 * Static introduction screen that sets its title and shows the activity_app_introduce layout, with
 * no data or handlers.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class AppIntroduceActivity extends TitleBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("XPARK介绍");
    }

    /**
     * 初始化UI
     */
    private void initUI(){
        // All visible content comes from this layout resource.
        setTitleBarContentView(R.layout.activity_app_introduce);
    }
}
