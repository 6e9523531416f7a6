/*
 * Shows the wallet screen: it places the wallet layout under the shared title bar, keeps
 * references to the total and tip text views, and sends clicks from the title bar's right text and
 * from the recharge and withdrawal buttons through one listener. That listener opens the wallet
 * detail, recharge or withdrawal screen as a child activity.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

public class MyWalletActivity extends TitleBarActivity {
    // ui
    private TextView text_total_price, text_withdrawals_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate so the base class setup is done before the content layout is
        // attached and its views are looked up.
        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("我的钱包");
        getTitleBarView().setRightTextViewVisibility(View.VISIBLE);
        getTitleBarView().setRightTextView("钱包明细");
        getTitleBarView().setRightTextViewSize(12);
        // The right text shares the buttons' listener and is told apart from them by its id,
        // text_title_right, in the switch below.
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }

    /**
     * One listener serves all three clickable views and switches on the view id. Any id not listed
     * falls through and does nothing.
     */
    private View.OnClickListener  onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_title_right:
                    // 钱包明细
                    ActivityManager.getInstance().startChildActivity(MyWalletActivity.this, MyWalletDetailActivity.class, null);
                    break;
                case R.id.button_recharge:
                    // 充值
                    ActivityManager.getInstance().startChildActivity(MyWalletActivity.this, RechargeMoneyActivity.class, null);
                    break;
                case R.id.button_withdrawals:
                    // 提现
                    ActivityManager.getInstance().startChildActivity(MyWalletActivity.this, WithdrawalsActivity.class, null);
                    break;
            }
        }
    };

    private void initUI() {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setTitleBarContentView(R.layout.activity_my_wallet);

        text_total_price = (TextView) findViewById(R.id.text_total_price);
        text_withdrawals_tip = (TextView) findViewById(R.id.text_withdrawals_tip);

        findViewById(R.id.button_recharge).setOnClickListener(onClickListener);
        findViewById(R.id.button_withdrawals).setOnClickListener(onClickListener);
    }
}
