/*
 * Shows the points exchange screen, hiding the shared title bar because the layout supplies its
 * own back arrow. The back arrow finishes the activity. The exchange button asks the app's dialog
 * manager for a password input dialog labelled for exchange, which reports back through
 * onPasswordInputCallback.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.PasswordInputDialog;

public class PointExchangeActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }

    @Override
    protected void initTitleBar() {
        // Hidden because the layout provides image_title_left as its own back control.
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_point_exchange);

        findViewById(R.id.image_title_left).setOnClickListener(onClickListener);
        findViewById(R.id.button_exchange).setOnClickListener(onClickListener);
    }

    /**
     * Shared by both clickable views and dispatched on the view id; any other id is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_title_left:
                    finish();
                    break;
                case R.id.button_exchange:
                    App.getInstance().getDialogManager().showPasswordInputDialogView(PointExchangeActivity.this, 33, "兑换", onPasswordInputCallback);
                    break;
            }
        }
    };

    private PasswordInputDialog.onPasswordInputCallback onPasswordInputCallback = new PasswordInputDialog.onPasswordInputCallback() {
        @Override
        public void onCompleteListener(String psd) {

        }

        @Override
        public void onCancelListener() {

        }
    };
}
