/*
 * Runs the app's main screen: a three-tab bottom bar (home, shopping cart, me) that swaps
 * fragments in one container, plus handling of login and go-home messages and of the storage and
 * phone-state permission result. onCreate builds the tabs, looks up any fragments the system
 * restored by tag, selects the first tab and then checks permissions. Each tab change opens a
 * fresh FragmentTransaction through initFragment. The setXxxFragmentShown helpers then add the
 * newly chosen fragment on first use or show it, and hide the previous one, before a single
 * commit. The helpers share the fragment fields and fragmentTransaction, so they rely on
 * initFragment having opened the transaction they write into.
 */
package com.elrivio.textile.nest.xpark.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.base.ui.library.util.dir.DirUtil;
import com.base.ui.library.util.log.LogToSD;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PermissionsRequest;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.igexin.sdk.PushManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.service.GeTPushService;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.fragment.HomeFragment;
import com.elrivio.textile.nest.xpark.ui.activity.fragment.MeFragment;
import com.elrivio.textile.nest.xpark.ui.activity.fragment.ShopCartFragment;
import com.elrivio.textile.nest.xpark.ui.view.custom.bottomItem.BottomBar;
import com.elrivio.textile.nest.xpark.ui.view.custom.bottomItem.BottomBarItemData;
import com.elrivio.textile.nest.xpark.ui.view.custom.bottomItem.BottomBarTabView;
import com.elrivio.textile.nest.xpark.utils.CrashUtils;

import java.io.File;
import java.util.List;

public class AppMainActivity extends TitleBarActivity {


    /**
     * Bottom tab bar; its selection callback drives all fragment switching, and handleStateMessage
     * also returns to the first tab through it.
     */
    private BottomBar bottomBar_layout;

    /**
     * 默认显示的是首页tab
     */
    private BottomBarItemData.BottomBarType currentTabType = BottomBarItemData.BottomBarType.FIRST;


    /**
     * 首页页面
     */
    public static final String FRAGMENT_TAG_HOME = "fragment_tag_home";
    /**
     * Null until initFragment finds it by tag or it is created on first show; the tag lets a
     * recreated activity find it again instead of adding a duplicate.
     */
    private HomeFragment homeFragment;

    /**
     * 购物车页面
     */
    public static final String FRAGMENT_TAG_SHOPCART = "fragment_tag_shopcart";
    /**
     * Null until restored by its tag or created the first time the cart tab is involved in a
     * switch.
     */
    private ShopCartFragment shopCartFragment;


    /**
     * 我的页面
     */
    public static final String FRAGMENT_TAG_ME = "fragment_tag_me";
    /**
     * Null until restored by its tag or created the first time the me tab is involved in a switch.
     */
    private MeFragment meFragment;


    /**
     * fragment动态管理类
     */

    private FragmentTransaction fragmentTransaction;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the parent sets the shared layout whose content area initUI fills
        // through setTitleBarContentView.
        super.onCreate(savedInstanceState);
        initUI();
        initFragment();
        // Starts on the home tab; handleStateMessage uses the same call to come back here.
        bottomBar_layout.setCurrentItem(BottomBarItemData.BottomBarType.FIRST);
        // Runs last. This class handles the result for PERMISSIONS_REQUEST_SD_WRITE in
        // onRequestPermissionsResult.
        checkPermissions();
    }

    @Override
    protected void initTitleBar() {
        // The main screen draws no title bar, so the tab content fills the screen.
        getTitleBarView().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        // The inflated layout must contain bottomBar_layout and container_layout, which is where
        // every tab fragment is added.
        setTitleBarContentView(R.layout.activity_app_main);
        bottomBar_layout = (BottomBar) findViewById(R.id.bottomBar_layout);


        BottomBarTabView first = new BottomBarTabView(this);
        BottomBarTabView second = new BottomBarTabView(this);
        BottomBarTabView three = new BottomBarTabView(this);


        // Each item pairs a label with a two-drawable icon array and the tab type that switchTat
        // switches on.
        first.setItemData(new BottomBarItemData("首页", new int[]{R.drawable.bottom_tab_home_n, R.drawable.bottom_tab_home_s}, BottomBarItemData.BottomBarType.FIRST));
        second.setItemData(new BottomBarItemData("购物车", new int[]{R.drawable.bottom_tab_shopcart_n, R.drawable.bottom_tab_shopcart_s}, BottomBarItemData.BottomBarType.SHOPCART));
        three.setItemData(new BottomBarItemData("我的", new int[]{R.drawable.bottom_tab_me_n, R.drawable.bottom_tab_me_s}, BottomBarItemData.BottomBarType.ME));

        first.refreshData();
        second.refreshData();
        three.refreshData();

        // addItem returns the bar, so the three tabs chain onto it.
        bottomBar_layout.addItem(first).addItem(second).addItem(three);

        bottomBar_layout.setOnTabSelectedListener(onTabSelectedListener);

    }


    /**
     * Re-reads the three fragments by tag and opens a new transaction. It is called at start and
     * again before every switch, because a committed transaction cannot be reused. The tag lookups
     * pick up fragments the system restored after recreation, so those fragments are shown or
     * hidden rather than added a second time.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        /**
         * 在fragment的恢复被保存的实例的期间，再次检查恢复的fragment是否已经恢复
         */
        homeFragment = (HomeFragment) fm.findFragmentByTag(FRAGMENT_TAG_HOME);
        shopCartFragment = (ShopCartFragment) fm.findFragmentByTag(FRAGMENT_TAG_SHOPCART);
        meFragment = (MeFragment) fm.findFragmentByTag(FRAGMENT_TAG_ME);
        fragmentTransaction = fm.beginTransaction();
    }


    /**
     * Passes a tab change on with both the new and the previous tab; reselecting the current tab
     * does nothing.
     */
    private BottomBar.OnTabSelectedListener onTabSelectedListener = new BottomBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(BottomBarItemData.BottomBarType type, BottomBarItemData.BottomBarType preType) {
            switchTat(type, preType);
        }

        @Override
        public void onTabReselected(BottomBarItemData.BottomBarType type) {

        }
    };


    /**
     * Shows the chosen tab's fragment and hides the previous one in one transaction. Example:
     * going from ME to SHOPCART opens a transaction, adds or shows the cart fragment, hides the me
     * fragment and commits. Equal types skip everything, so no transaction is opened.
     */
    private void switchTat(BottomBarItemData.BottomBarType showBottomType, BottomBarItemData.BottomBarType hideBottombType) {
        if (showBottomType != hideBottombType) {
            initFragment();
            switch (showBottomType) {
                case FIRST:
                    setHomeFragmentShown(true);
                    break;
                case SHOPCART:
                    setShopCartFragmentShown(true);
                    break;
                case ME:
                    setMeFragmentShown(true);
                    break;
                default:

                    break;
            }


            switch (hideBottombType) {
                case FIRST:
                    setHomeFragmentShown(false);
                    break;
                case SHOPCART:
                    setShopCartFragmentShown(false);
                    break;
                case ME:
                    setMeFragmentShown(false);
                    break;

                default:

                    break;

            }


            // commitAllowingStateLoss lets a switch go through even after the activity state was
            // saved, at the cost that this switch may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * On first use the fragment is added with its tag, which also displays it; otherwise it is
     * shown or hidden. The helper only writes into the open transaction, which switchTat commits.
     */
    private void setHomeFragmentShown(boolean isshow) {
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            fragmentTransaction.add(R.id.container_layout, homeFragment, FRAGMENT_TAG_HOME);
        } else {

            if (isshow) {
                fragmentTransaction.show(homeFragment);


            } else {

                fragmentTransaction.hide(homeFragment);
            }


        }
    }

    /**
     * Same add-or-show/hide pattern as the home helper, for the cart fragment under its own tag.
     */
    private void setShopCartFragmentShown(boolean isshow) {
        if (shopCartFragment == null) {
            shopCartFragment = ShopCartFragment.newInstance();
            fragmentTransaction.add(R.id.container_layout, shopCartFragment, FRAGMENT_TAG_SHOPCART);
        } else {
            if (isshow) {
                fragmentTransaction.show(shopCartFragment);
            } else {
                fragmentTransaction.hide(shopCartFragment);
            }
        }
    }

    /**
     * Same add-or-show/hide pattern as the home helper, for the me fragment under its own tag.
     */
    private void setMeFragmentShown(boolean isShow) {
        if (meFragment == null) {
            meFragment = MeFragment.newInstance();
            fragmentTransaction.add(R.id.container_layout, meFragment, FRAGMENT_TAG_ME);
        } else {
            if (isShow) {
                fragmentTransaction.show(meFragment);
            } else {
                fragmentTransaction.hide(meFragment);
            }
        }


    }

    @Override
    protected void handleStateMessage(Message message) {
        // The parent handles the message first, then this class reacts to two message types.
        super.handleStateMessage(message);
        switch (message.what) {
            case AccountMsgType.LOGIN_RESULT://用户登录成功

                // For LOGIN_RESULT the object is a Bundle carrying a boolean under "success"; a
                // missing key reads as false, so no sync happens.
                final Bundle data = (Bundle) message.obj;
                boolean success = data.getBoolean("success");
                if (success) {//登录成功：同步购物车数据

                    // Cart items cached locally before login are sent to the server once login
                    // succeeds; a null or empty cache sends nothing.
                    List<ShopCartProduct> cartList = App.getInstance().getLogicManager()
                            .getProductLogic().getShopCartListToCache();

                    if (cartList != null && !cartList.isEmpty()) {
                        //同步到服务器
                        App.getInstance().getLogicManager().getProductLogic().addProductToShopCartToServer(cartList);
                    }

                }

                break;
            case SystemMsgType.GO_TO_HOME_FRAGMENT:
                Logger.i("收到跳到首页请求");
                // Other screens ask for home by message; selecting the first tab goes through the
                // same bar a tap would.
                bottomBar_layout.setCurrentItem(BottomBarItemData.BottomBarType.FIRST);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /**
         * 请注意调用 SDK 接口前，应确保 SD 卡准备好，并且应用有权限访问该路径
         * 如果 7.0 手机没有将应用的权限打开，请自行弹出框提示用户开启
         *
         */

        switch (requestCode) {
            case PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE:
                // Both requested permissions must be granted to turn on file logging and crash
                // logging. They are storage write, then phone state, in the order checkPermissions
                // asks for them. Requiring more than one result also rejects an interrupted
                // request, which returns an empty array.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //初始化log日志
                    LogToSD.init(false, DirUtil.Report.getReportLogDir() + File.separator + "log.txt");
                    //初始化crash日志
                    CrashUtils.getInstance().init(AppMainActivity.this);
                    // The push service is initialized in both branches, so it starts whether or
                    // not the permissions were granted; only the file-based logging depends on
                    // them.
                    Logger.i("初始化个推服务");
                    PushManager.getInstance().initialize(App.getInstance().getContext(), GeTPushService.class);
                } else {
                    Logger.e("We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                            + "functions will not work");
                    PushManager.getInstance().initialize(App.getInstance().getContext(), GeTPushService.class);
                }

                break;
            // Camera permission results need no action in this activity.
            case PermissionsRequest.PERMISSIONS_REQUEST_CAMERA:
                break;
            default:
        }

    }


}
