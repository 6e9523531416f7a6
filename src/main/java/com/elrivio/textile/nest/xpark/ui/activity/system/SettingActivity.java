/*
 * Settings screen: it opens the account, feedback, about and login pages, switches push on or off,
 * clears the cache and logs out after a confirmation. onCreate runs initUI to bind views and
 * listeners, then initData to fill them from the current login state, push setting and cache size.
 * One click listener handles every row and dispatches on the view id. The push toggle writes each
 * change straight to the system logic. Logout goes through a dialog whose confirm callback calls
 * the account logic and closes the screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.base.ui.library.ui.view.ActivityManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserInformationActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.utils.DataCleanManager;

public class SettingActivity extends TitleBarActivity {
    private RelativeLayout view_user_info;
    private RelativeLayout view_account;
    private Button button_login_out;
    /**
     * Shows the stored push setting and sends each change back through
     * getSystemLogic().isJPushCheck.
     */
    private ToggleButton button_jpush;
    private TextView text_cache_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first, because initData writes into the views it finds and relies on the
        // listeners it has already set.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("设置");
    }

    private void initUI() {
        // 初始化ui
        setTitleBarContentView(R.layout.activity_setting);
        view_user_info = (RelativeLayout) findViewById(R.id.view_user_info);
        view_user_info.setOnClickListener(onClickListener);
        findViewById(R.id.view_feedback).setOnClickListener(onClickListener);
        findViewById(R.id.view_about).setOnClickListener(onClickListener);

        view_account = (RelativeLayout) findViewById(R.id.view_account);
        view_account.setOnClickListener(onClickListener);

        findViewById(R.id.view_clear_cache).setOnClickListener(onClickListener);
        button_login_out = (Button) findViewById(R.id.button_login_out);
        button_login_out.setOnClickListener(onClickListener);
        text_cache_size = (TextView) findViewById(R.id.text_cache_size);
        button_jpush = (ToggleButton) findViewById(R.id.button_jpush);
        // This listener is attached before initData calls setChecked, so restoring the saved value
        // fires onCheckedChanged whenever it differs from the layout's initial state, and the same
        // value is passed back to isJPushCheck.
        button_jpush.setOnCheckedChangeListener(onJpushButtonListener);
    }

    private void initData() {
        // 初始化数据
        if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
            // Only a logged-in user gets the logout button, a restored push toggle and a decision
            // about the account row.
            button_login_out.setVisibility(View.VISIBLE);
            boolean isJPushOn = App.getInstance().getLogicManager().getSystemLogic().getAppSettings().isJPushOn();
            button_jpush.setChecked(isJPushOn);

            // The account row is shown only for Phone accounts; when nobody is logged in its
            // visibility is left as the layout defines it.
            if (App.getInstance().getLogicManager().getAccountLogic().getCurrentAccount().getType() == Account.AccountType.Phone) {
                view_account.setVisibility(View.VISIBLE);
            } else {
                view_account.setVisibility(View.GONE);
            }
        } else {
            // When logged out, only the logout button is hidden; the push toggle keeps its layout
            // state.
            button_login_out.setVisibility(View.GONE);
        }
        // Cache size is recomputed on every create, whatever the login state.
        text_cache_size.setText(DataCleanManager.getTotalCacheSize(this));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Login state is checked again at tap time rather than reusing what initData saw,
                // so a user who logged out elsewhere is sent to LoginActivity.
                case R.id.view_user_info:
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(SettingActivity.this, LoginActivity.class, null);
                    } else {
                        ActivityManager.getInstance().startChildActivity(SettingActivity.this, UserInformationActivity.class, null);
                    }
                    break;
                case R.id.view_account:
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(SettingActivity.this, LoginActivity.class, null);
                    } else {
                    	ActivityManager.getInstance().startChildActivity(SettingActivity.this, AccountManagerActivity.class, null);
                    }
                    break;
                case R.id.view_clear_cache:
                    // 清除缓存
                    if (DataCleanManager.getCacheSize(SettingActivity.this) == 0) {
                        // 无缓存，不需要清除
                        ToastUtil.getInstance().showToast("成功清除缓存");
                    } else {
                        // 需要清除
                        showLoadingProgress();
                        // Disk cache and the image loader's memory cache are both cleared
                        // synchronously on the UI thread before the size label is refreshed.
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        ImageLoader.getInstance().clearMemoryCache();
                        // The click handler already runs on the UI thread, so runOnUiThread runs
                        // this Runnable at once: the progress shown above is dismissed within the
                        // same call, after the size has been recomputed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                text_cache_size.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                                dismissLoadingProgress();
                                ToastUtil.getInstance().showToast("成功清除缓存");
                            }
                        });

                    }
                    break;
                case R.id.view_feedback:
                    ActivityManager.getInstance().startChildActivity(SettingActivity.this, FeedBackActivity.class, null);
                    break;
                case R.id.view_about:
                    ActivityManager.getInstance().startChildActivity(SettingActivity.this, AboutActivity.class, null);
                    break;
                // Logout is not immediate; a confirmation dialog is shown, and the null object is
                // fine because the callback ignores its argument.
                case R.id.button_login_out:
                    // 退出登陆
                    App.getInstance().getDialogManager().showNormalDialog(SettingActivity.this, null, "确定要退出登录么？", onDefaultDialogCallback);
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onJpushButtonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs for every change, including the programmatic one made by setChecked in
            // initData.
            App.getInstance().getLogicManager().getSystemLogic().isJPushCheck(isChecked);
        }
    };

    /**
     * Only the right (confirm) button acts: it logs out, shows a toast and finishes this screen;
     * the left button does nothing here.
     */
    private AppDialogManager.OnDefaultDialogCallback onDefaultDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {

        @Override
        public void onRightButtonClick(Object object) {
            App.getInstance().getLogicManager().getAccountLogic().logout();
            ToastUtil.getInstance().showToast("已退出");
            finish();
        }

        @Override
        public void onLeftButtonClick() {

        }
    };
}
