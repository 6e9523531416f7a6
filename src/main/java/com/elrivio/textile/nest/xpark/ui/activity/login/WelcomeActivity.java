/*
 * Startup splash screen that gates further progress on the storage-write permission. Once the
 * permission is granted, it sets up file logging and crash handling, then runs an optional app
 * update check. After that it waits 2000 ms and opens either the introduction or the main screen
 * as the new root. The version check depends both on the permission and on the server info from
 * SystemLogic, which may arrive later as CHECK_APP_VERSION_RESULT. Update download progress is
 * shown in a bar and a percent label.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.dir.DirUtil;
import com.base.ui.library.util.log.LogToSD;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PermissionsRequest;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.RequestPermisionsDialog;
import com.elrivio.textile.nest.xpark.utils.CrashUtils;

import java.io.File;

public class WelcomeActivity extends TitleBarActivity {

    private ProgressBar progressbar;
    private TextView text_progress;
    private boolean first = true;
    /**
     * Holds a CHECK_APP_VERSION_RESULT value that arrived before the storage permission was
     * granted. It stays null until such a message comes, and onRequestPermissionsResult reads it
     * after the grant.
     */
    private Boolean pendingNetworkResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        checkPermissions();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_welcome);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        text_progress = (TextView) findViewById(R.id.text_progress);
        // With a maximum of 100, each progress value maps straight to a percentage, so 42 fills
        // the bar to 42/100 and shows "42%".
        progressbar.setMax(100);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);

        switch (message.what) {
            // update download finished
            case SystemMsgType.UPDATE_APP_NEXT:
                checkIntroStatus();
                break;
            // update download progress
            case SystemMsgType.UPDATE_APP_DOWNLOAD_PROGRESS:{
                int progress = (int) message.obj;
                progressbar.setProgress(progress);
                text_progress.setText(progress + "%");
            }break;
            // show download progress views
            case SystemMsgType.UPDATE_APP_NOW:
                progressbar.setVisibility(View.VISIBLE);
                text_progress.setVisibility(View.VISIBLE);
                break;
            // network status result
            case SystemMsgType.CHECK_APP_VERSION_RESULT:{
                boolean success = (boolean) message.obj;
                // Without the permission, the decision is postponed. The result is stored, and the
                // grant handler later chooses between checkVersion and checkIntroStatus.
                if(sdCardPeermission()){
                    if(success){
                        checkVersion();
                    }else{
                        checkIntroStatus();
                    }
                } else {
                    pendingNetworkResult = success;
                }
            }break;

            case SystemMsgType.UPDATE_NEW_APP_VERSION_RESULT:{
                // This message ends the whole app through App.exit instead of closing only this
                // screen.
                App.getInstance().exit();
            }break;
        }
    }

    private void checkIntroStatus() {
        // Waits 2000 ms, then opens the introduction on the first run ("first_login" unset), else
        // the main screen, as the new root.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                boolean firstLogin = App.getInstance().getDefaultSharePre().getBoolean("first_login", true);
                ActivityManager.getInstance().startRootActivity(WelcomeActivity.this,
                        firstLogin ? IntroduceActivity.class : AppMainActivity.class, null);
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the default back handling does not start
        // from this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PERMISSIONS_REQUEST_SD_WRITE matches the request made in checkPermissions.
        if (requestCode == PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE) {
            // An empty grantResults array counts as a denial and shows the permissions dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogToSD.init(false, DirUtil.Report.getReportLogDir()+ File.separator+"log.txt");
                CrashUtils.getInstance().init(WelcomeActivity.this);

                // After the grant, this goes on with the version check if server info is already
                // there. Otherwise a CHECK_APP_VERSION_RESULT result that came earlier is acted on here, or a later
                // one starts the flow.
                if(App.getInstance().getLogicManager().getSystemLogic().getAppServerInfo()!=null){
                    checkVersion();
                } else if (pendingNetworkResult != null) {
                    if (pendingNetworkResult) {
                        checkVersion();
                    } else {
                        checkIntroStatus();
                    }
                }
            } else {
                App.getInstance().getDialogManager().showRequestPermisionsDialog(this, onPermissionsCallbackListener);
            }
        }
    }

    private boolean sdCardPeermission() {
        PackageManager pm = getPackageManager();
        // Checks the permission state through PackageManager instead of through the runtime
        // request, so it works the same on every SDK level.
        return (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()));
    }

    @Override
    public void checkPermissions() {
        // Below API 23, or when access is already granted, no prompt is shown. The flow continues
        // only if server info is already there; otherwise it waits for CHECK_APP_VERSION_RESULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardPeermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE);
        } else {
            if(App.getInstance().getLogicManager().getSystemLogic().getAppServerInfo()!=null){
                checkVersion();
            }
        }
    }

    /**
     * The denial dialog leaves no way to continue. The left button exits the app, and the right
     * button opens this app's system settings page and then exits.
     */
    private RequestPermisionsDialog.PersimionsListener onPermissionsCallbackListener = new RequestPermisionsDialog.PersimionsListener() {
        @Override
        public void onLeftButtonClickListener() {
            App.getInstance().exit();
        }

        @Override
        public void onRightButtonClickListener() {
            getAppDetailSettingIntent(WelcomeActivity.this);
            App.getInstance().exit();
        }
    };

    private void checkVersion() {
        // When no update is needed, the flow goes straight to the delayed navigation. Otherwise
        // SystemLogic's checkAppVersion takes over with this activity passed in.
        if (App.getInstance().getLogicManager().getSystemLogic().isNeedUpdate()) {
            App.getInstance().getLogicManager().getSystemLogic().checkAppVersion(this, true);
        } else {
            checkIntroStatus();
        }
    }

    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // The new-task flag is added because the settings screen is started while the app is about
        // to exit.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the application details settings action with a "package:" URI for
        // this app. Older versions open the settings app's InstalledAppDetails component and pass
        // the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }
}
