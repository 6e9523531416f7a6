/*
 * Shows the shopping cart as a pull-to-refresh list and keeps a footer with the selected quantity
 * and total price. Items come from the server when the user is logged in and from a local cache
 * otherwise. Selection lives in the static cartCheckedMap, keyed by product id as a string; row
 * callbacks, the select-all box, deletion and refresh all edit it and then call
 * notifyInformationToCheckChanged. Server requests go through ProductLogic, and their results
 * return as messages to handleStateMessage, which updates dataList and the views. Generating an
 * offline bill chains such messages: freight parameters, then gift and book fees, then the bill
 * file.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.logic.ProductLogic;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductSpotActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.ShopCartAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页
 */
public class ShopCartActivity extends TitleBarActivity {

    /**购物车中选中的商品*/
    public static Map<String, Boolean> cartCheckedMap = new HashMap<>();

    // 数量
    private TextView text_total_count;
    // 价格
    private TextView text_price_all;
    // 列表
    private ListView listView;
    // 下拉刷新
    private PtrClassicFrameLayout mPtrFrame;
    // 结算
    private RelativeLayout view_pay;
    // 全选
    private CheckBox checkbox_all;
    // 底部layout
    private RelativeLayout layou_cart_bottom;
    /**
     * Empty-state views take the place of the bottom bar when the cart has no items. Their texts
     * switch between a login prompt and a shopping prompt depending on login state.
     */
    private View layout_empty;
    private Button button_shop;
    private TextView text_empty;

    // 当前是否正在刷新
    private boolean isRefreshing = false;

    // 购物车列表
    private List<ShopCartProduct> dataList = new ArrayList<ShopCartProduct>();

    /**
     * The adapter is built on this same dataList instance, so each change to dataList is followed
     * by notifyDataSetChanged to redraw the rows.
     */
    private ShopCartAdapter cartAdapter;

    // 商品信息逻辑类
    private ProductLogic productLogic = App.getInstance().getLogicManager().getProductLogic();
    /**
     * Footer totals are rebuilt from zero on every notifyInformationToCheckChanged call and never
     * updated incrementally.
     */
    private double totalPrice;
    private int totalNumber;

    /**
     * Handles the checkout, offline-bill and go-shopping buttons. Each path that needs an account
     * sends a guest to LoginActivity and stops there.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 去结算
            case R.id.view_pay:
                if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                    // 未登录就登陆，再进入
                    ActivityManager.getInstance().startChildActivity(ShopCartActivity.this, LoginActivity.class, null);
                    return;
                }

                // A non-empty selection map is the gate for checkout; an empty one only shows a
                // toast. Checked items are then passed to OrderConfirmActivity in dataList order.
                if (cartCheckedMap.size() > 0) {
                    List<ShopCartProduct> temp = new ArrayList<ShopCartProduct>();
                    ShopCartProduct cartProduct;
                    for (int i = 0; i < dataList.size(); ++i) {
                        cartProduct = dataList.get(i);
                        Boolean isChecked = cartCheckedMap.get(cartProduct.getId() + "");
                        if (isChecked != null && isChecked) {
                            temp.add(cartProduct);
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The ArrayList is cast to Serializable so it fits in the Bundle; the confirm
                    // screen reads it under the key shopcartList.
                    bundle.putSerializable("shopcartList", (Serializable) temp);
                    ActivityManager.getInstance().startChildActivity(ShopCartActivity.this, OrderConfirmActivity.class, bundle);
                } else {
                    ToastUtil.getInstance().showToast("请选择要购买的商品");
                }
                break;
            // 对账单
            case R.id.text_pay_offline:
                if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                    // 未登录就登陆，再进入
                    ActivityManager.getInstance().startChildActivity(ShopCartActivity.this, LoginActivity.class, null);
                    return;
                }

                // The offline bill needs at least one selected item, and at least one of those
                // must be CASHCOMMODITY or SPECIMEN. For example, a selection of only BOOK and
                // GIFT rows ends at the get_offline_bill_tip toast and sends no request.
                if (cartCheckedMap.size() == 0) {
                    ToastUtil.getInstance().showToast("请选择要获取的对账单商品");
                    return;
                }
                // Becomes true as soon as any checked row is a spot or specimen product; later
                // rows of other types never reset it.
                boolean isCashcommodity = false;
                List<ShopCartProduct> tempList = new ArrayList<ShopCartProduct>();
                ShopCartProduct tempCartProduct;
                for (int i = 0; i < dataList.size(); ++i) {
                    tempCartProduct = dataList.get(i);
                    Boolean isChecked = cartCheckedMap.get(tempCartProduct.getId() + "");
                    if (isChecked != null && isChecked) {
                        tempList.add(tempCartProduct);
                        if (tempCartProduct.getProductType() == ProductType.CASHCOMMODITY || tempCartProduct.getProductType() == ProductType.SPECIMEN) {
                            isCashcommodity = true;
                        }
                    }
                }
                if (!isCashcommodity) {
                    ToastUtil.getInstance().showToast(R.string.get_offline_bill_tip);
                    return;
                }
                // 显示加载弹窗
                showLoadingProgress();
                // 如果运费参数已经有数据了，直接使用
                if (App.getInstance().getLogicManager().getProductLogic().getFreightParameter() != null) {
                    // With freight parameters already loaded, the statement is built at once.
                    // Otherwise the request's result arrives as GET_ORDER_PRODUCT_FREIGHT, which calls
                    // createOfflieOrder or dismisses the loading dialog.
                    createOfflieOrder();
                } else {
                    // 请求运费参数
                    App.getInstance().getLogicManager().getProductLogic().getOrderProductFreight();
                }
                break;
            // 去逛逛
            case R.id.button_shop:
                // A logged-in user gets a GO_TO_HOME_FRAGMENT message and is returned to the root
                // activity. A guest goes to login instead, which matches the go_login label that
                // initData sets.
                if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                    // 跳到商城去
                    MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.GO_TO_HOME_FRAGMENT);
                    ActivityManager.getInstance().gotoRootActivity();
                } else {
                    // 未登录就登陆，再进入
                    ActivityManager.getInstance().startChildActivity(ShopCartActivity.this, LoginActivity.class, null);
                }
                break;
            default:
                break;
            }
        }
    };
    // 下拉刷新的Handler
    private PtrHandler refreshHandler = new PtrHandler() {

        // Uses the library default, which allows a pull only when the list content is scrolled to
        // its top.
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // 默认实现
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // 请求之前，先判断是否登录，再判断是否联网，再从网上请求数据，否则从本地获取数据
            if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                // 如果网络连接不上，不允许刷新数据
                if (!UiUtil.isNetworkConnected(true)) {
                    // With no network the refresh ends at once, so the header does not stay open
                    // waiting for a request that was never sent.
                    onLoadComplete();
                } else {
                    // isRefreshing blocks a second request while one is in flight. onLoadComplete
                    // resets it after a result, a timeout or a no-network exit.
                    if (isRefreshing) {
                        Logger.i("下拉刷新卡住了");
                    } else {
                        Logger.i("开始刷新列表，请求数据");
                        isRefreshing = true;
                        // 请求服务器
                        App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                        // The list is about to be replaced, so selections are dropped. The
                        // select-all listener is detached while unchecking so the box change does
                        // not clear the map again and redraw the adapter; it is then reattached.
                        cartCheckedMap.clear();
                        checkbox_all.setOnCheckedChangeListener(null);
                        checkbox_all.setChecked(false);
                        checkbox_all.setOnCheckedChangeListener(checkAllListener);
                        notifyInformationToCheckChanged();
                        // If no GET_SHOPCART_LIST arrives within GlobalConstants.REQUEST_TIME_OUT,
                        // requestTimeoutTask ends the refresh and shows a failure toast.
                        postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                    }
                }
            } else {
                // 从本地读取
                if (isRefreshing) {
                    Logger.i("下拉刷新卡住了");
                } else {
                    Logger.i("开始刷新列表，请求数据");
                    // A guest's cart is read from the cache on a background thread;
                    // LoadShopCartListTask ends the refresh when the read is done.
                    isRefreshing = true;
                    // 异步读取本地缓存数据
                    new LoadShopCartListTask().execute();
                }
            }
        }

    };
    /** 选中的商品 */
    private List<ShopCartProduct> selectProductList = new ArrayList<ShopCartProduct>();

    /** 赠品List */
    private List<ShopCartProduct> giftProductList = new ArrayList<ShopCartProduct>();

    /** 书类List */
    private List<ShopCartProduct> bookProductList = new ArrayList<ShopCartProduct>();

    /**
     * Checking the box puts every current item id into the map, and unchecking clears the map. In
     * both cases the footer is recomputed and the rows are redrawn.
     */
    private CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkAll();
            } else {
                cartCheckedMap.clear();
            }
            notifyInformationToCheckChanged();
            cartAdapter.notifyDataSetChanged();
        }

    };

    private ShopCartAdapter.ShopCartItemCallback cartItemCallback = new ShopCartAdapter.ShopCartItemCallback() {

        @Override
        public void onCheckedChange(ShopCartProduct cartProduct, boolean isCheck) {
            // Checking a row stores true for its id. With 3 items, checking the third makes the
            // map size 3, so the select-all box is checked with its listener attached; that
            // listener runs checkAll and redraws the list.
            if (isCheck) {
                cartCheckedMap.put(cartProduct.getId() + "", true);
                // 判断是否全选了
                if (cartCheckedMap.size() == dataList.size()) {
                    checkbox_all.setChecked(true);
                }
            } else {
                // 判断是否全选
                if (cartCheckedMap.size() == dataList.size()) {
                    // 取消监听
                    checkbox_all.setOnCheckedChangeListener(null);
                    checkbox_all.setChecked(false);
                    // 重新设置监听
                    checkbox_all.setOnCheckedChangeListener(checkAllListener);
                }
                cartCheckedMap.remove(cartProduct.getId() + "");
            }
            notifyInformationToCheckChanged();
        }

        // Finds the row by its selected colour id rather than its product id and writes in the new
        // quantity. It then saves the change to the server for a logged-in user or to the cache
        // for a guest, and stops at the first match.
        @Override
        public void numberChecked(ShopCartProduct cartProduct, int num) {
            // 更新本地数据源
            ShopCartProduct product;
            for (int i = 0; i < dataList.size(); ++i) {
                product = dataList.get(i);
                if (product.getSelectColor().getId() == cartProduct.getSelectColor().getId()) {
                    product.getSelectColor().setSelectNumber(num);
                    // 判断是不是登录用户
                    if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        // 服务器
                        productLogic.editProductNumberToShopCartToServer(cartProduct.getId(), num);
                    } else {
                        // 本地
                        productLogic.updataShopCartProductNumber(cartProduct, num);
                    }
                    break;
                }
            }
            notifyInformationToCheckChanged();
        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cart entry's type is copied onto its product before the product is passed on.
            // Spot goods open ProductSpotActivity and the four other listed types open
            // ProductDetailsActivity, each under its own bundle key.
            Bundle bundle = new Bundle();
            ShopCartProduct cartProduct = dataList.get(position);
            cartProduct.getProduct().setProductType(cartProduct.getProductType());
            switch (cartProduct.getProductType()) {
            case COLOUR:
            case BOOK:
            case GIFT:
            case SPECIMEN:
                Logger.i(String.format("购物车内点击了(%s)", cartProduct.getProductType().getValue()));
                bundle.putSerializable("intent_key_product", dataList.get(position).getProduct());
                ActivityManager.getInstance().startChildActivity(ShopCartActivity.this, ProductDetailsActivity.class, bundle);
                break;
            case CASHCOMMODITY:
                Logger.i("购物车内点击了现货");
                bundle.putSerializable("intent_key_spot_product", cartProduct.getProduct());
                ActivityManager.getInstance().startChildActivity(ShopCartActivity.this, ProductSpotActivity.class, bundle);
                break;
            default:
                break;
            }
        }
    };

    /**
     * 长按删除事件的监听
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // 长按删除
            App.getInstance().getDialogManager().showNormalDialog(ShopCartActivity.this, dataList.get(position), "确定要删除该产品么？", onLongCallbackListener);
            // Returning true consumes the long press, so the normal item click does not also fire.
            return true;
        }

    };
    AppDialogManager.OnDefaultDialogCallback onLongCallbackListener = new AppDialogManager.OnDefaultDialogCallback() {

        @Override
        public void onLeftButtonClick() {

        }

        // The right button confirms deletion. A logged-in user's item is deleted on the server,
        // and the list changes only when DELETE_SHOP_CART_PRODUCT arrives. A guest's item is
        // removed from the cache, and the list is updated at once as a success.
        @Override
        public void onRightButtonClick(Object object) {
            ShopCartProduct product = (ShopCartProduct) object;
            // 判断是不是登录用户
            if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                // 服务器
                productLogic.removeShopCartPrductToServer(product);
            } else {
                // 本地
                productLogic.removeProductToShopCartToCache(product);
                deleteShopCart(true, product);
            }
        }

    };
    /**
     * This fallback is posted by initData and by the refresh handler. onLoadComplete removes it,
     * so it only runs if no result ended the load first.
     */
    private Runnable requestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            // 请求服务器超时，结束加载
            dismissLoadingProgress();
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initData, because initData writes to the empty-state views and
        // the footer that initUI looks up.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("购物车");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        // The content layout is set first because every findViewById call below depends on it.
        setTitleBarContentView(R.layout.activity_shop_cart);
        checkbox_all = (CheckBox) findViewById(R.id.checkbox_all);
        text_price_all = (TextView) findViewById(R.id.text_price_all);
        text_total_count = (TextView) findViewById(R.id.text_total_count);
        findViewById(R.id.text_pay_offline).setOnClickListener(onClickListener);
        layou_cart_bottom = (RelativeLayout) findViewById(R.id.layou_cart_bottom);
        view_pay = (RelativeLayout) findViewById(R.id.view_pay);
        view_pay.setOnClickListener(onClickListener);

        // 空布局
        layout_empty = findViewById(R.id.layout_empty);
        button_shop = (Button) findViewById(R.id.button_shop);
        button_shop.setOnClickListener(onClickListener);
        text_empty = (TextView) findViewById(R.id.text_empty);

        listView = (ListView) findViewById(R.id.list_view);
        cartAdapter = new ShopCartAdapter(this, dataList, ShopCartAdapter.INIT_TYPE_CHILD);
        cartAdapter.setOnItemCallbackListener(cartItemCallback);
        // The select-all listener is attached here. Other code detaches and reattaches it whenever
        // the box must change without touching the map.
        checkbox_all.setOnCheckedChangeListener(checkAllListener);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        listView.setAdapter(cartAdapter);
        // 下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        // Resistance 1.7 slows the drag, and the header must be pulled to 1.2 times its height to
        // trigger a refresh. Closing takes 200 ms, and the header takes 1000 ms to close after a
        // refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 默认不刷新
        mPtrFrame.setPullToRefresh(false);
        // With pull-to-refresh off, a refresh starts on release past the threshold rather than
        // during the pull; the header stays shown while loading.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 请求当前用户购物车内的商品
        if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
            // A logged-in user with no network gets no request and no loading dialog, and the list
            // keeps its current contents.
            if (UiUtil.isNetworkConnected(true)) {
                // 显示加载弹窗
                showLoadingProgress();
                App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        } else {
            // For a guest only the empty-state texts change here; cached items are loaded by a
            // pull-to-refresh through LoadShopCartListTask.
            text_empty.setText(R.string.shopcart_no_login_tip);
            button_shop.setText(R.string.go_login);
        }
        // The footer is recomputed even when no request is sent, so it always reflects the current
        // map and list.
        notifyInformationToCheckChanged();
    }

    @Override
    public void finish() {
        // The selection map is static and outlives this activity, so it is emptied before closing
        // to keep old selections out of the next cart screen.
        cartCheckedMap.clear();
        super.finish();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
        case AccountMsgType.LOGIN_RESULT:
            // LOGIN_RESULT carries a Bundle with a boolean under the key success.
            boolean success = ((Bundle) message.obj).getBoolean("success");
            if (success) {
                // 请求成功后，重新加载购物车
                App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                // After a successful LOGIN_RESULT result, the cart is reloaded and the empty-state texts
                // switch from the login versions to the shopping versions.
                button_shop.setText(R.string.goshopping);
                text_empty.setText(R.string.shopcart_empty_tip);
            }
            break;
        // REFRESH_SHOP_CART and ADD_PRODUCT_SHOP_CART both reload through initData.
        // setChecked(false) fires the listener, and so clears the map, only if the box was
        // checked.
        case ProductMsgType.REFRESH_SHOP_CART:
            Logger.i("购物车收到刷新通知，开始刷新");
            // 刷新购物车
            initData();
            checkbox_all.setChecked(false);
            break;
        // Before success is read, the loading dialog is closed and onLoadComplete ends the refresh
        // and cancels the timeout.
        case ProductMsgType.GET_SHOPCART_LIST:// 请求服务器购物车结果
            // 加载完毕
            dismissLoadingProgress();
            text_empty.setText(R.string.shopcart_empty_tip);
            button_shop.setText(R.string.goshopping);
            onLoadComplete();
            success = ((Bundle) message.obj).getBoolean("success");
            if (success) {
                List<ShopCartProduct> list = (List<ShopCartProduct>) ((Bundle) message.obj).getSerializable("list");
                // An empty list shows the empty layout and hides the bottom bar; any other list
                // shows the bar.
                if (list != null && list.isEmpty()) {
                    layout_empty.setVisibility(View.VISIBLE);
                    layou_cart_bottom.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.GONE);
                    layou_cart_bottom.setVisibility(View.VISIBLE);
                }
                // Contents are replaced in place because the adapter holds this same list. The
                // totals are recomputed because the checked ids may no longer match the new rows.
                dataList.clear();
                dataList.addAll(list);
                cartAdapter.notifyDataSetChanged();
                notifyInformationToCheckChanged();
            } else {
                // 加载失败
                layou_cart_bottom.setVisibility(View.GONE);
            }
            break;
        // 购物车删除结果
        case ProductMsgType.DELETE_SHOP_CART_PRODUCT:
            Bundle bundle = (Bundle) message.obj;
            success = bundle.getBoolean("success");
            ShopCartProduct cartProduct = (ShopCartProduct) bundle.getSerializable("cartProduct");
            // The Bundle holds the success flag and the deleted entry under the key cartProduct.
            deleteShopCart(success, cartProduct);
            break;
        case ProductMsgType.ADD_PRODUCT_SHOP_CART:
            // 刷新购物车
            initData();
            checkbox_all.setChecked(false);
            break;
        // 获取运费参数
        case ProductMsgType.GET_ORDER_PRODUCT_FREIGHT:
            if (ActivityManager.getInstance().isActivityAtTop(this)) {
                // Here message.obj is a Boolean, not a Bundle. The result is handled only when
                // this activity is on top, so it is ignored while another screen is in front.
                success = (Boolean) message.obj;
                if (success) {
                    // The freight parameters are now loaded, so the chain continues by collecting
                    // the selection and requesting gift and book fees.
                    createOfflieOrder();
                } else {
                    dismissLoadingProgress();
                    // 运费参数获取失败，无法生成对账单
                    ToastUtil.getInstance().showToast("获取运费参数失败,无法生成对账单");
                }
            }
            break;
        case ProductMsgType.GET_OFFLINE_ORDER_BILL:
            if (ActivityManager.getInstance().isActivityAtTop(this)) {
                // 关闭等待对话框
                dismissLoadingProgress();
                bundle = (Bundle) message.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    String filePath = bundle.getString("fileUrl");
                    // The result Bundle is reused as the extras for the bill screen, with the file
                    // path added under intent_key_image_url and the entry type added.
                    bundle.putString("intent_key_image_url", filePath);
                    bundle.putInt("intent_enter_type_key", OfflinePayBillDetailActivity.INTENT_ENTER_TYPE_VALUES_CHILD);
                    ActivityManager.getInstance().startChildActivity(this, OfflinePayBillDetailActivity.class, bundle);
                } else {
                    // 失败 请稍后重试
                    ToastUtil.getInstance().showToast("生成对账单失败，请稍后重试");
                }
            }
            break;
        // 创建对账单
        case ProductMsgType.GET_SHOPCART_GIFT_BOOK_FREE_RESULT:
            bundle = (Bundle) message.obj;
            // This is the last step before the bill request. It sends the items collected by
            // createOfflieOrder with the returned sample_free_sum_price, and the bill file comes
            // back as GET_OFFLINE_ORDER_BILL.
            App.getInstance().getLogicManager().getProductLogic().createOfflineOrder(selectProductList, bundle.getDouble("sample_free_sum_price"));
            break;
        }
    }

    /**
     * Shared by the server result and the guest cache path. On success it drops the id from the
     * map, removes the row and refreshes the views; on failure it only shows a toast.
     */
    private void deleteShopCart(boolean success, ShopCartProduct cartProduct) {
        // Success
        if (success) {
            cartCheckedMap.remove(cartProduct.getId() + "");
            ToastUtil.getInstance().showToast("删除成功");
            dataList.remove(cartProduct);
            cartAdapter.notifyDataSetChanged();
            // Deleting the last row switches to the empty layout and hides the bottom bar.
            if (dataList.isEmpty()) {
                layout_empty.setVisibility(View.VISIBLE);
                layou_cart_bottom.setVisibility(View.GONE);
            }
            // 判断是否全选
            if (cartCheckedMap.size() == dataList.size()) {
                checkbox_all.setChecked(true);
            }
            notifyInformationToCheckChanged();
        } else {
            // fail
            ToastUtil.getInstance().showToast("删除失败");
        }
    }

    /**
     * 清空选中列表，收集选中的商品及其中的赠品和书类，再请求赠品和书类的费用
     */
    private void createOfflieOrder() {
        // 确定选中的商品
        ShopCartProduct cartProduct;
        // selectProductList is read again when the GET_SHOPCART_GIFT_BOOK_FREE_RESULT result calls createOfflineOrder, so it
        // must stay unchanged between this call and that message.
        selectProductList.clear();
        giftProductList.clear();
        bookProductList.clear();
        // Every checked row goes into selectProductList. GIFT rows also go into giftProductList
        // and BOOK rows into bookProductList, while other types go only into the first list.
        for (int i = 0; i < dataList.size(); ++i) {
            cartProduct = dataList.get(i);
            Boolean isChecked = cartCheckedMap.get(cartProduct.getId() + "");
            if (isChecked != null && isChecked) {
                selectProductList.add(cartProduct);
                if (cartProduct.getProductType() == ProductType.GIFT) {
                    giftProductList.add(cartProduct);
                } else if (cartProduct.getProductType() == ProductType.BOOK) {
                    bookProductList.add(cartProduct);
                }
            }
        }

        // 请求赠品和书类的费用
        App.getInstance().getLogicManager().getProductLogic().getGiftBookFree(giftProductList, bookProductList);
    }

    /**
     * 全部选中
     */
    private void checkAll() {
        ShopCartProduct cartProduct;
        // Stores true for every id in dataList; ids already present simply stay true.
        for (int i = 0; i < dataList.size(); ++i) {
            cartProduct = dataList.get(i);
            cartCheckedMap.put(cartProduct.getId() + "", true);
        }
    }

    /**
     * 选中改变
     */
    private void notifyInformationToCheckChanged() {
        // Sums only checked rows. SPECIMEN and CASHCOMMODITY rows count 1 each, and other rows add
        // their selected number. Price is always unit price times selected number. For example, a
        // COLOUR row at 2.5 with 4 selected adds 4 to the count and 10 to the total; a SPECIMEN
        // row at 3 with 2 selected adds 1 and 6.
        totalPrice = 0;
        totalNumber = 0;
        ShopCartProduct cartProduct;
        for (int i = 0; i < dataList.size(); ++i) {
            cartProduct = dataList.get(i);
            Boolean isChecked = cartCheckedMap.get(cartProduct.getId() + "");
            if (isChecked != null && isChecked) {
                if (cartProduct.getProductType() == ProductType.SPECIMEN || cartProduct.getProductType() == ProductType.CASHCOMMODITY) {
                    totalNumber += 1;
                } else {
                    totalNumber += cartProduct.getSelectColor().getSelectNumber();
                }
                totalPrice += cartProduct.getSelectColor().getPrice() * cartProduct.getSelectColor().getSelectNumber();
            }
        }
        // The span runs from index 3, the space after "合计:", to the end, so the formatted price is
        // shown in yellow while the label keeps its default colour.
        String tempPrice = "合计: " + DataFactoryUtil.formatPrice2(totalPrice);
        SpannableString ss = new SpannableString(tempPrice);
        ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.yellow_color)), 3, tempPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text_price_all.setText(ss);
        text_total_count.setText("(" + totalNumber + ")");
    }

    /**
     * 加载完毕
     */
    private void onLoadComplete() {
        // Called on server results, timeout, no network and cache reads. It resets the flag,
        // closes the pull header and cancels any pending timeout.
        isRefreshing = false;
        mPtrFrame.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }

    /**
     * 异步读取本地缓存数据
     */
    private class LoadShopCartListTask extends AsyncTask<Void, Void, List<ShopCartProduct>> {

        /**
         * Runs off the main thread, so the cache read does not block the UI.
         */
        @Override
        protected List<ShopCartProduct> doInBackground(Void... params) {
            // 读本地
            return App.getInstance().getLogicManager().getProductLogic().getShopCartListToCache();
        }

        @Override
        protected void onPostExecute(List<ShopCartProduct> cartProductList) {
            super.onPostExecute(cartProductList);
            // 结束下拉刷新
            onLoadComplete();
            if (cartProductList.isEmpty()) {
                layout_empty.setVisibility(View.VISIBLE);
                layou_cart_bottom.setVisibility(View.GONE);
            } else {
                layout_empty.setVisibility(View.GONE);
                layou_cart_bottom.setVisibility(View.VISIBLE);
            }
            // 显示数据
            dataList.clear();
            dataList.addAll(cartProductList);
            cartAdapter.notifyDataSetChanged();
        }

    }
}
