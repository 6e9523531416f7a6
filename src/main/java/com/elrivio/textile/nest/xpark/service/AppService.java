/*
 * Runs app startup work in a background Android service. When the service is created, it first
 * asks the system logic to fetch the server's app configuration. It then opens the global
 * database. If a last-logged-in account with a non-empty user id is stored, it also opens that
 * user's database and starts a login that matches the account type. All shared state is reached
 * through App.getInstance(), and the service itself keeps no fields.
 */
package com.elrivio.textile.nest.xpark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.account.Account;

public class AppService extends Service {
    public AppService() {
    }

    //服务被创建的时候执行
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("创建APP后台服务");
        //初始化APP配置
        initAppConfig();
        //提供一些全局服务
        initService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be started, for example through
        // ServiceManager.startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //服务被关闭的时候执行
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // service被启动的时候执行
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
    }


    private void initService() {
        App.getInstance().getDbManager().openGlobalDb();
        // 检测是否保存有账号信息，否则不做处理
        Account account = App.getInstance().getLogicManager().getAccountLogic()
                .getLastLoginAccount();
        // A null account and an account with a null or empty user id are handled the same way:
        // nothing more is opened and no login starts.
        if (account == null || TextUtils.isEmpty(account.getUserId())) {
            Logger.i("没有用户，啥都不用做");
        } else {
            Logger.i(String.format("打开用户[ %s ]的数据库,开始登录", account.getUserId()));
            App.getInstance().getDbManager().openUserDb(account.getUserId());
            // Account types other than Phone, Wechat and QQ match no case, so the user database
            // stays open but no login is attempted.
            switch (account.getType()) {
                case Phone: {
                    App.getInstance().getLogicManager().getAccountLogic().loginForPhoneNumber(account.getIdentify(), account.getPassword());
                }
                break;
                case Wechat: {
                    App.getInstance().getLogicManager().getAccountLogic().loginForWeChat(account.getIdentify());
                }
                break;
                case QQ: {
                    App.getInstance().getLogicManager().getAccountLogic().loginForQQ(account.getIdentify());
                }
                break;
            }
        }
    }

    //APP服务器配置拉取数据
    private void initAppConfig() {
        //拉取服务器当前第三方配置状态
        App.getInstance().getLogicManager().getSystemLogic().getAppServiceInfo();
    }

}
