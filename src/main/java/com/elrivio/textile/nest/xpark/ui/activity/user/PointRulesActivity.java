/*
 * Shows the exchange rules screen: a titled title bar above a static layout, with no listeners or
 * data loading.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class PointRulesActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("兑换规则");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_point_rules);
    }
}
