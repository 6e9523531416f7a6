/*
 * Shows the shopping cart as a pull-to-refresh list with a select-all box, a running price and
 * item count, and buttons to order, to request an offline bill, or to go shopping or log in. When
 * the user is logged in the cart comes from the server, with replies arriving as messages in
 * handleStateMessage; otherwise it is read from a local cache by LoadShopCartListTask. Checked
 * items are tracked in the static cartCheckedMap, keyed by the item id as a string, and
 * notifyInformationToCheckChanged recomputes the totals after that map or dataList changes. Server
 * requests arm requestTimeoutTask, which onLoadComplete cancels while closing the refresh header.
 */
package com.elrivio.textile.nest.xpark.ui.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.base.BaseFragment;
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
import com.elrivio.textile.nest.xpark.ui.activity.AppMainActivity;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OfflinePayBillDetailActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderConfirmActivity;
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
 * Lives inside AppMainActivity: several paths cast getActivity() to it to show or hide the loading
 * progress, so the fragment must be hosted there.
 */
public class ShopCartFragment extends BaseFragment {


    /**
     * 购物车列表
     */
    private ListView listView;

    /**
     * 存放用户选择的购物车商品数据
     */
    public static Map<String, Boolean> cartCheckedMap = new HashMap<>();
    /**
     * 空布局视图
     */
    private View layout_empty;
    /**
     * 空提示文字
     */
    private TextView text_empty;
    /**
     * 去购物按钮
     */
    private Button button_shopping;
    /**
     * 全选CheckBox
     */
    private CheckBox checkbox_all;
    /**
     * 底部总价格
     */
    private TextView text_price_all;
    /**
     * 底部总数量
     */
    private TextView text_total_count;
    /**
     * 列表适配器
     */
    private ShopCartAdapter cartAdapter;
    /**
     * 下拉刷新控件
     */
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set when a pull-to-refresh request is sent and cleared in onLoadComplete; while it is true a
     * further pull only logs and sends nothing.
     */
    private boolean isRefreshing = false;

    /**
     * The single list shown by the adapter; all loaders clear and refill it in place, then call
     * notifyDataSetChanged, instead of replacing the list object.
     */
    private List<ShopCartProduct> dataList = new ArrayList<>();

    /**
     * 购物车逻辑
     */
    private ProductLogic productLogic = App.getInstance().getLogicManager().getProductLogic();
    /**
     * 总价格
     */
    private double totalPrice;
    /**
     * 总数量
     */
    private int totalNumber;
    /**
     * 展示底部按钮的布局视图
     */
    private RelativeLayout layou_cart_bottom;
    /**
     * 立即订购
     */
    private RelativeLayout view_pay;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static ShopCartFragment newInstance() {
        ShopCartFragment fragment = new ShopCartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before initData, because initData and the totals it recomputes write to
        // the views that initUI looks up.
        View view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        checkbox_all = (CheckBox) view.findViewById(R.id.checkbox_all);
        text_price_all = (TextView) view.findViewById(R.id.text_price_all);
        text_total_count = (TextView) view.findViewById(R.id.text_total_count);
        view.findViewById(R.id.text_pay_offline).setOnClickListener(onClickListener);    
        layou_cart_bottom = (RelativeLayout) view.findViewById(R.id.layou_cart_bottom);
        // 确认购买提交
        view_pay = (RelativeLayout) view.findViewById(R.id.view_pay);
        view_pay.setOnClickListener(onClickListener);
        // 空布局视图
        layout_empty = view.findViewById(R.id.layout_empty);
        button_shopping = (Button) view.findViewById(R.id.button_shopping);
        button_shopping.setOnClickListener(onClickListener);
        text_empty = (TextView)view.findViewById(R.id.text_empty);
        // 购物车列表视图
        listView = (ListView) view.findViewById(R.id.list_view);
        // The adapter is given the same dataList object this fragment later mutates, and
        // cartItemCallback receives its check-box and quantity events.
        cartAdapter = new ShopCartAdapter(getActivity(), dataList, ShopCartAdapter.INIT_TYPE_HOME);
        cartAdapter.setOnItemCallbackListener(cartItemCallback);
        checkbox_all.setOnCheckedChangeListener(checkAllListener);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        listView.setAdapter(cartAdapter);
        // 下拉刷新控件视图
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_frame);
        // The refresh header is tied to this fragment for its last-updated time, and
        // refreshHandler decides when a pull may start and what it loads.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 下拉操作回调
        mPtrFrame.setPtrHandler(refreshHandler);
        // Resistance 1.7 makes the content move less than the finger, and a ratio of 1.2 means the
        // header must be pulled to 1.2 times its height before a release starts a refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is passed; the header then stays visible until onLoadComplete calls
        // refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Logged-in users get the server copy of the cart; the reply comes back as
        // GET_SHOPCART_LIST. Logged-out users only see the empty view with a login prompt, and its
        // button then opens the login screen.
        if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
            // Without a network nothing is requested and no progress or timeout is started, so the
            // list keeps whatever it already holds.
            if (UiUtil.isNetworkConnected(true)) {
                ((AppMainActivity) getActivity()).showLoadingProgress();
                App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                // If no GET_SHOPCART_LIST reply arrives within REQUEST_TIME_OUT,
                // requestTimeoutTask hides the progress and shows a failure toast.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            text_empty.setText(R.string.shopcart_no_login_tip);
            button_shopping.setText(R.string.go_login);
        }
        // Runs on every path so the bottom totals match the current list and selection, even when
        // no request was sent.
        notifyInformationToCheckChanged();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // Each case reads message.obj in the form its sender uses: most use a Bundle with a
        // "success" flag, while GET_ORDER_PRODUCT_FREIGHT uses a Boolean.
        switch (message.what) {
            case ProductMsgType.ADD_PRODUCT_SHOP_CART:
                initData();
                // If the select-all box was checked, unchecking it fires checkAllListener, which
                // clears cartCheckedMap; if it was already unchecked, the listener does not fire
                // and existing selections stay.
                checkbox_all.setChecked(false);
                break;
            // On logout all cart state is dropped at once: the list, the shared selection map and
            // the totals, which notifyInformationToCheckChanged resets to 0 and (0).
            case AccountMsgType.LOGOUT_APP:
                button_shopping.setText(R.string.go_login);
                text_empty.setText(R.string.shopcart_no_login_tip);
                dataList.clear();
                cartAdapter.notifyDataSetChanged();
                cartCheckedMap.clear();
                layout_empty.setVisibility(View.VISIBLE);
                layou_cart_bottom.setVisibility(View.GONE);
                notifyInformationToCheckChanged();
                break;
            case ProductMsgType.REFRESH_SHOP_CART: // 购物车收到刷新通知
                Logger.i("购物车收到刷新通知，开始刷新");
                initData();
                checkbox_all.setChecked(false);
                break;
            case ProductMsgType.DELETE_SHOP_CART_PRODUCT:
                // The Bundle carries the server result under "success" and the removed item under
                // "cartProduct".
                Bundle removeBundle = (Bundle) message.obj;
                boolean success = removeBundle.getBoolean("success");

                ShopCartProduct cartProduct = (ShopCartProduct) removeBundle.getSerializable("cartProduct");
                deleteShopCart(success, cartProduct);
                break;
            // The server reply to a cart request: it cancels the timeout and closes the refresh
            // header before anything else, so a late reply cannot be followed by the timeout
            // toast.
            case ProductMsgType.GET_SHOPCART_LIST:
                onLoadComplete();
                ((AppMainActivity) getActivity()).dismissLoadingProgress();
                // Any reply means the user is logged in, so the empty view switches from the login
                // prompt to the plain empty-cart wording.
                text_empty.setText(R.string.shopcart_empty_tip);
                button_shopping.setText(R.string.goshopping);
                Bundle bundle = (Bundle) message.obj;
                boolean isSuccess = bundle.getBoolean("success");
                if (isSuccess) {
                    // On success the list is replaced wholesale; the selection map is not cleared
                    // here, so ids still present stay checked and the totals are recomputed for
                    // them.
                    List<ShopCartProduct> list = (List<ShopCartProduct>) bundle.getSerializable("list");
                    if (list.isEmpty()) {
                        layout_empty.setVisibility(View.VISIBLE);
                        layou_cart_bottom.setVisibility(View.GONE);
                    }else  {
                        layout_empty.setVisibility(View.GONE);
                        layou_cart_bottom.setVisibility(View.VISIBLE);
                    }
                    dataList.clear();
                    dataList.addAll(list);
                    cartAdapter.notifyDataSetChanged();
                    notifyInformationToCheckChanged();
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    layou_cart_bottom.setVisibility(View.GONE);
                }
                break;
            // After an order is submitted successfully the cart is fetched again, so items the
            // server removed drop out of the list; no progress view is shown for this reload.
            case ProductMsgType.SUBMIT_ORDER:
                boolean uSuccess = ((Bundle) message.obj).getBoolean("success");
                if (uSuccess) {
                    App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                    postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                }
                break;
            // After a successful login the server cart is requested and the empty-view texts
            // switch to the logged-in wording; its reply arrives as GET_SHOPCART_LIST.
            case AccountMsgType.LOGIN_RESULT:
                boolean mergerSuccess = ((Bundle) message.obj).getBoolean("success");
                if (mergerSuccess) {
                    App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                    button_shopping.setText(R.string.goshopping);
                    text_empty.setText(R.string.shopcart_empty_tip);
                }
                break;
            // Second step of the offline-bill flow, started from the text_pay_offline click when
            // freight parameters were missing. It is ignored unless the host activity is on top,
            // so a reply meant for another screen does nothing here.
            case ProductMsgType.GET_ORDER_PRODUCT_FREIGHT:
                if (ActivityManager.getInstance().isActivityAtTop(getActivity())) {
                    boolean messageObj = (Boolean) message.obj;
                    if (messageObj) {
                        createOfflieOrder();
                    } else {
                        ((AppMainActivity) getActivity()).dismissLoadingProgress();
                        ToastUtil.getInstance().showToast("获取运费参数失败,无法生成对账单");
                    }
                }
                break;
            // Last step of the offline-bill flow: the progress is dismissed and, on success, the
            // bill screen is opened with the returned file location.
            case ProductMsgType.GET_OFFLINE_ORDER_BILL:

                if (ActivityManager.getInstance().isActivityAtTop(getActivity())) {
                    ((AppMainActivity) getActivity()).dismissLoadingProgress();
                    Bundle billBundle = (Bundle) message.obj;
                    boolean isSuccess1 = billBundle.getBoolean("success");
                    if (isSuccess1) {
                        String filePath = billBundle.getString("fileUrl");
                        // Reuses the result Bundle as the extras for the bill screen, adding the
                        // file URL and the CHILD enter type under the keys it reads.
                        billBundle.putString("intent_key_image_url", filePath);
                        billBundle.putInt("intent_enter_type_key", OfflinePayBillDetailActivity.INTENT_ENTER_TYPE_VALUES_CHILD);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OfflinePayBillDetailActivity.class,
                                billBundle);
                    } else {
                        ToastUtil.getInstance().showToast("生成对账单失败，请稍后重试");
                    }
                }
                break;
            // Third step of the offline-bill flow: the free amount for samples from the server is
            // combined with selectProductList, filled earlier by createOfflieOrder, to request the
            // offline order.
            case ProductMsgType.GET_SHOPCART_GIFT_BOOK_FREE_RESULT:
                if (ActivityManager.getInstance().isActivityAtTop(getActivity())) {

                    Bundle freeBundle = (Bundle) message.obj;
                    // Relies on selectProductList still holding the selection from the last
                    // createOfflieOrder call, which is why that list is a field.
                    App.getInstance().getLogicManager().getProductLogic().createOfflineOrder(selectProductList, freeBundle
                            .getDouble("sample_free_sum_price"));
                }
                break;
        }
    }

    /**
     * 删除购物车商品
     *
     * @param success     是否删除成功
     * @param cartProduct 需要删除的购物车商品对象
     */
    private void deleteShopCart(boolean success, final ShopCartProduct cartProduct) {
        // Only a successful deletion touches local state; on failure the list and selection stay
        // as they were and only a toast is shown.
        if (success) {
            cartCheckedMap.remove("" + cartProduct.getId());
            ToastUtil.getInstance().showToast("删除成功");
            // The selection entry is removed first so that the counts compared below refer to the
            // remaining items.
            dataList.remove(cartProduct);
            cartAdapter.notifyDataSetChanged();
            if (dataList.isEmpty()) {
                layout_empty.setVisibility(View.VISIBLE);
                layou_cart_bottom.setVisibility(View.GONE);
            }
            // Example: with 3 items where 2 are checked, deleting the unchecked one leaves 2
            // checked keys and 2 items, so the select-all box is checked; if it was unchecked
            // before, its listener then runs checkAll.
            if (cartCheckedMap.size() == dataList.size()) {
                // 如果移除后，选择数量和列表总数量相同，则把全选状态勾上
                checkbox_all.setChecked(true);
            }
            notifyInformationToCheckChanged();
        } else {
            ToastUtil.getInstance().showToast("删除失败");
        }
    }

    /**
     * Filled by createOfflieOrder; selectProductList is read again when
     * GET_SHOPCART_GIFT_BOOK_FREE_RESULT arrives.
     */
    private List<ShopCartProduct> selectProductList = new ArrayList<>();
    private List<ShopCartProduct> giftProductList = new ArrayList<>();
    private List<ShopCartProduct> bookProductList = new ArrayList<>();

    /**
     * Collects the checked items, splitting gifts and books into their own lists. The lists are
     * fields so the GET_SHOPCART_GIFT_BOOK_FREE_RESULT handler can still read selectProductList after the gift/book request
     * returns.
     */
    private void createOfflieOrder() {
        // The lists are reused across bill requests, so they are emptied before each run so that
        // an earlier selection does not leak into this one.
        selectProductList.clear();
        giftProductList.clear();
        bookProductList.clear();
        // Walks dataList rather than the map so the selection keeps the on-screen order and
        // ignores keys for items no longer in the list.
        for (ShopCartProduct cartProduct : dataList) {
            Boolean isChecked = cartCheckedMap.get("" + cartProduct.getId());
            if (isChecked != null && isChecked) {

                // 添加到列表
                selectProductList.add(cartProduct);
                // 获取选择的赠品和书籍
                if (cartProduct.getProductType() == ProductType.GIFT) {
                    giftProductList.add(cartProduct);
                } else if (cartProduct.getProductType() == ProductType.BOOK) {
                    bookProductList.add(cartProduct);
                }
            }
        }
        // Asks the server for the free amount for the chosen gifts and books; the answer arrives
        // as GET_SHOPCART_GIFT_BOOK_FREE_RESULT.
        App.getInstance().getLogicManager().getProductLogic().getGiftBookFree(giftProductList,
                bookProductList);
    }


    /**
     * Loads the local cart for logged-out users during pull-to-refresh: the cache is read on a
     * background thread and the result is applied on the UI thread.
     */
    private class LoadShopCartListTask extends AsyncTask<Void, Void, List<ShopCartProduct>> {
        @Override
        protected List<ShopCartProduct> doInBackground(Void... params) {
            return App.getInstance().getLogicManager().getProductLogic().getShopCartListToCache();
        }

        @Override
        protected void onPostExecute(List<ShopCartProduct> cartProductList) {
            super.onPostExecute(cartProductList);
            ((AppMainActivity) getActivity()).dismissLoadingProgress();
            onLoadComplete();
            if (cartProductList.isEmpty()) {
                layou_cart_bottom.setVisibility(View.GONE);
            } else {
                layou_cart_bottom.setVisibility(View.VISIBLE);
            }
            dataList.clear();
            dataList.addAll(cartProductList);
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared click handler for the order area, the offline-bill text and the empty view's button,
     * dispatched by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 立即订购
                case R.id.view_pay:

                    // Ordering needs an account: a logged-out user is sent to the login screen and
                    // nothing else happens.
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                        return;
                    }

                    // Collects the checked items in list order and passes them to the order
                    // confirmation screen as a serializable list under "shopcartList".
                    if (cartCheckedMap.size() > 0) {
                        List<ShopCartProduct> temp = new ArrayList<>();
                        for (ShopCartProduct cartProduct : dataList) {
                            Boolean isChecked = cartCheckedMap.get("" + cartProduct.getId());
                            if (isChecked != null && isChecked) {
                                temp.add(cartProduct);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("shopcartList", (Serializable) temp);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OrderConfirmActivity.class, bundle);
                    } else {
                        ToastUtil.getInstance().showToast("请选择要购买的商品");
                    }
                    break;
                // 获取对账单
                case R.id.text_pay_offline:
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                        return;
                    }

                    // An offline bill needs at least one checked item; with none, a toast asks the
                    // user to choose and the flow stops.
                    if (cartCheckedMap.size() == 0) {
                        ToastUtil.getInstance().showToast("请选择要获取的对账单商品");
                        return;
                    }
                    // A bill is only produced when the checked items include at least one
                    // CASHCOMMODITY or SPECIMEN item; any other selection only shows the
                    // get_offline_bill_tip toast.
                    boolean isCashcommodity = false;
                    List<ShopCartProduct> temp = new ArrayList<>();
                    for (ShopCartProduct cartProduct : dataList) {
                        Boolean isChecked = cartCheckedMap.get("" + cartProduct.getId());
                        if (isChecked != null && isChecked) {
                            temp.add(cartProduct);

                            if (cartProduct.getProductType() == ProductType.CASHCOMMODITY || cartProduct.getProductType() ==
                                    ProductType
                                            .SPECIMEN) {
                                isCashcommodity = true;
                            }
                        }
                    }
                    if (isCashcommodity) {
                        ((AppMainActivity) getActivity()).showLoadingProgress();
                        // When the freight parameters are still null they are fetched first; the
                        // GET_ORDER_PRODUCT_FREIGHT handler then calls createOfflieOrder() on success.
                        if (App.getInstance().getLogicManager().getProductLogic()
                                .getFreightParameter() == null) {
                            Logger.i("-------获取运费参数---------");
                            App.getInstance().getLogicManager().getProductLogic().getOrderProductFreight();
                        } else {
                            createOfflieOrder();
                        }
                    } else {
                        ToastUtil.getInstance().showToast(R.string.get_offline_bill_tip);
                    }
                    break;
                // 去购物按钮
                case R.id.button_shopping:
                    // The same button reads as "go shopping" or "go login" depending on the texts
                    // set elsewhere, and this check picks the matching action.
                    if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.GO_TO_HOME_FRAGMENT);
                    } else {
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
            }
        }
    };

    /**
     * 将所有购物车商品标记为勾选
     */
    private void checkAll() {
        // Marks every item currently in dataList as checked; entries for ids not in the list are
        // left as they are.
        for (ShopCartProduct cartProduct : dataList) {
            cartCheckedMap.put("" + cartProduct.getId(), true);
        }
    }

    /**
     * 根据勾选状态重新累计价格和数量
     */
    private void notifyInformationToCheckChanged() {
        // Both totals are rebuilt from zero on every call, so they always follow the current
        // selection rather than being adjusted incrementally.
        totalPrice = 0;
        totalNumber = 0;
        for (ShopCartProduct cartProduct : dataList) {
            Boolean isChecked = cartCheckedMap.get("" + cartProduct.getId());
            if (isChecked != null && isChecked) {
                // Example: a checked SPECIMEN with quantity 3 at price 10 adds 1 to the count and
                // 30 to the price; a checked COLOUR item with quantity 5 at price 2 adds 5 and 10,
                // giving (6) and a total of 40.
                if (cartProduct.getProductType() == ProductType.SPECIMEN || cartProduct
                        .getProductType() ==
                        ProductType.CASHCOMMODITY) {
                    // 现货或者标样按一件计数
                    totalNumber++;
                } else {
                    totalNumber += cartProduct.getSelectColor().getSelectNumber();
                }
                // The price always uses the chosen quantity, even for the types counted as a
                // single piece above.
                totalPrice += (cartProduct.getSelectColor().getPrice() * cartProduct.getSelectColor()
                        .getSelectNumber());
            }
        }
        // The price is formatted by DataFactoryUtil.formatPrice2, and the count is shown in
        // parentheses, for example "(6)".
        text_price_all.setText(DataFactoryUtil.formatPrice2(totalPrice));
        text_total_count.setText("(" + totalNumber + ")");
    }

    /**
     * Fires only when the box actually changes state. Checking it marks every listed item and
     * unchecking it empties the whole selection; the adapter is then redrawn so each row's check
     * box follows.
     */
    private CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Code elsewhere detaches this listener before setting the box directly, to avoid this
            // bulk effect.
            if (isChecked) {
                checkAll();
            } else {
                cartCheckedMap.clear();
            }
            notifyInformationToCheckChanged();
            cartAdapter.notifyDataSetChanged();
        }
    };


    /**
     * Receives per-row events from the adapter: a row check box toggled or a quantity changed.
     */
    private ShopCartAdapter.ShopCartItemCallback cartItemCallback = new ShopCartAdapter.ShopCartItemCallback() {
        @Override
        public void onCheckedChange(ShopCartProduct cartProduct, boolean isCheck) {
            if (isCheck) {
                // 选择商品切换后，需要判断是否全选，如果全选，标记全选按钮为选择状态
                cartCheckedMap.put("" + cartProduct.getId(), true);
                // Example: with 3 items, checking the third makes 3 keys, so the select-all box is
                // checked; its listener then runs checkAll, which changes nothing here.
                if (cartCheckedMap.size() == dataList.size()) {
                    checkbox_all.setChecked(true);
                }
            } else {
                // Unchecking a row while everything is selected must clear the select-all box
                // without running checkAllListener, which would otherwise empty the whole map
                // instead of removing this one item.
                if (cartCheckedMap.size() == dataList.size()) {
                    //这里应该先把全选的监听取消，主动去设置全选按钮为非选状态
                    checkbox_all.setOnCheckedChangeListener(null);
                    checkbox_all.setChecked(false);
                    checkbox_all.setOnCheckedChangeListener(checkAllListener);
                }
                // Removed after the size comparison above so that comparison still sees the fully
                // selected state.
                cartCheckedMap.remove("" + cartProduct.getId());
            }
            notifyInformationToCheckChanged();
        }

        @Override
        public void numberChecked(ShopCartProduct cartProduct, int num) {
            // Items are matched by the id of the chosen color, and only the first match is updated
            // because of the break.
            for (ShopCartProduct data : dataList) {
                if (data.getSelectColor().getId() == cartProduct.getSelectColor().getId()) {
                    data.getSelectColor().setSelectNumber(num);
                    // 更新服务器端
                    if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        // Logged-in users update the quantity on the server by cart id; otherwise
                        // the local cache copy is updated.
                        productLogic.editProductNumberToShopCartToServer(cartProduct.getId(), num);
                    } else { // 更新本地的
                        productLogic.updataShopCartProductNumber(cartProduct, num);
                    }
                    break;
                }
            }
            notifyInformationToCheckChanged();
        }
    };
    /**
     * 点击购物车条目，跳转到商品详情页
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Opens the matching product screen for the tapped row; any product type not listed here
        // does nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            ShopCartProduct cartProduct = dataList.get(position);
            // Copies the cart item's type onto its product before passing the product on, so the
            // opened screen receives the type with it.
            cartProduct.getProduct().setProductType(cartProduct.getProductType());
            switch (cartProduct.getProductType()) {
                case COLOUR:
                case BOOK:
                case GIFT:
                case SPECIMEN:
                    Logger.i(String.format("购物车内点击了(%s)", cartProduct.getProductType().getValue()));
                    // COLOUR, BOOK, GIFT and SPECIMEN share the detail screen under
                    // "intent_key_product", while CASHCOMMODITY uses the spot screen under
                    // "intent_key_spot_product".
                    bundle.putSerializable("intent_key_product", dataList.get(position).getProduct());
                    ActivityManager.getInstance().startChildActivity(getActivity(), ProductDetailsActivity.class, bundle);
                    break;
                case CASHCOMMODITY:
                    Logger.i("购物车内点击了现货");
                    bundle.putSerializable("intent_key_spot_product", cartProduct.getProduct());
                    ActivityManager.getInstance().startChildActivity(getActivity(), ProductSpotActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * 长按条目，然后将该条目的数据删除
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // The tapped item is passed to the dialog as its payload and comes back in
            // onRightButtonClick as the object to delete.
            App.getInstance().getDialogManager().showNormalDialog(getActivity(),
                    dataList.get(position),
                    "确定要删除该产品么？",
                    onLongCallbackListener);
            // Returning true consumes the long press, so the row's normal click does not also
            // fire.
            return true;
        }
    };
    /**
     * Handles the delete confirmation dialog: the left button does nothing here and the right
     * button deletes the item passed to the dialog.
     */
    AppDialogManager.OnDefaultDialogCallback onLongCallbackListener = new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object object) {
            ShopCartProduct product = (ShopCartProduct) object;
            // Logged-in deletions go to the server and finish when DELETE_SHOP_CART_PRODUCT
            // arrives; logged-out ones change the cache and update the screen right away.
            if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                productLogic.removeShopCartPrductToServer(product);
            } else {
                productLogic.removeProductToShopCartToCache(product);
                deleteShopCart(true, product);
            }
        }
    };

    /**
     * 下拉刷新操作
     */
    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Lets a pull start only when the list content is scrolled to the top, so normal
            // upward scrolling is not taken as a refresh.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Logged-in users with a network reload from the server; logged-out users reload from
            // the local cache through LoadShopCartListTask.
            if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                if (UiUtil.isNetworkConnected(true)) {
                    // A pull while a request is still in flight only logs; the header stays open
                    // until the earlier reply or the timeout calls onLoadComplete.
                    if (isRefreshing) {
                        Logger.i("下拉刷新卡住了");
                    }else {
                        Logger.i("开始刷新列表，请求数据");
                        isRefreshing = true;
                        App.getInstance().getLogicManager().getProductLogic().getShopCartPrductToServer();
                        // A reload clears the whole selection; the box is reset with its listener
                        // detached so checkAllListener does not run, and the totals are recomputed
                        // to zero.
                        cartCheckedMap.clear();
                        checkbox_all.setOnCheckedChangeListener(null);
                        checkbox_all.setChecked(false);
                        checkbox_all.setOnCheckedChangeListener(checkAllListener);
                        notifyInformationToCheckChanged();
                        // Arms the timeout so the header still closes if the server never replies.
                        postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                    }

                } else {
                    // Without a network the header must still be closed, or it stays open.
                    onLoadComplete();
                }
            } else {
                // 未登录读本地购物车
                new LoadShopCartListTask().execute();
            }
        }
    };

    /**
     * 如果15秒钟还没有结束，则请求超时，暂停加载进度视图
     */
    private Runnable requestTimeoutTask = new Runnable() {
        // Runs on the timeout path only; success paths remove it through onLoadComplete before it
        // fires.
        @Override
        public void run() {
            onLoadComplete();
            // The fragment may no longer be attached when the delay ends, so the host activity is
            // checked before it is cast.
            if (getActivity() != null) {
                ((AppMainActivity) getActivity()).dismissLoadingProgress();
            }
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
    /**
     * 加载完毕，取消刷新
     */
    private void onLoadComplete() {
        // Clearing the flag lets the next pull send a request again.
        isRefreshing = false;
        // Closes the pull-to-refresh header; calling it when no refresh is running is also done,
        // from GET_SHOPCART_LIST and the timeout.
        mPtrFrame.refreshComplete();
        // Cancels the pending timeout so a reply that arrived in time is not followed by the
        // "加载失败" toast.
        removeRunnable(requestTimeoutTask);
    }
}
