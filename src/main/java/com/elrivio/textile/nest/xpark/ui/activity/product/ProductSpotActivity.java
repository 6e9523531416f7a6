/*
 * Shows one product passed in through the INTENT_KEY_SPOT_PRODUCT extra, asks ProductLogic for its
 * full details, and fills the views when a GET_PRODUCT_DETAIL_INFO message reaches
 * handleStateMessage. The cart, buy-now and bill buttons all open one shared product dialog. Each
 * button sets popType before the dialog opens, and the single confirm callback branches on it,
 * copying the picked colors into selectColorList for later steps to read. Cart, freight, bill and
 * collection requests answer asynchronously as messages handled in handleStateMessage. The
 * customer-service button runs a chain from initMcs through fetchWorkgroupFromServer to
 * requestCustomerService, with a loading progress shown at the start and hidden wherever the chain
 * ends.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.ActivityForResultCode;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PermissionsRequest;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.jxccp.im.chat.manager.JXImManager;
import com.jxccp.im.chat.mcs.entity.JXWorkgroup;
import com.jxccp.ui.entities.JXCommodity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrivio.textile.nest.core.ui.popup.PopWindowView;
import com.elrivio.textile.nest.core.ui.popup.PopuItem;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.logic.ProductLogic;
import com.elrivio.textile.nest.xpark.logic.chat.ChatAccountHelper;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.model.system.ShareInfo;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OfflinePayBillDetailActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderConfirmActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.ShopCartActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.ChatMessageActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.MessageCenterActivity;
import com.elrivio.textile.nest.xpark.ui.utils.JXIMHelper;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductDetailAttributeView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductDetailColorsView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductDetailStandardView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductDetailStyleView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductPopWindowView;
import com.elrivio.textile.nest.xpark.ui.view.custom.banner.BannerView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides the base title bar and uses its own header icons. Every clickable view is wired to the one
 * onClickListener field, so all button handling sits in a single switch keyed by view id.
 */
public class ProductSpotActivity extends TitleBarActivity {

    /**
     * Extra key read in initData. When the extra is absent, the screen shows a failure toast and
     * requests no details.
     */
    public static final String INTENT_KEY_SPOT_PRODUCT = "intent_key_spot_product";

    /**
     * Looked up once when the instance is built and used by the cart path in the confirm callback.
     * Other paths fetch the product logic again through App on each use.
     */
    private ProductLogic productLogic = App.getInstance().getLogicManager().getProductLogic();

    /**
     * Starts as the intent's product. It is updated in place by copyFrom when details arrive, so
     * the reference handed to dialogs, chat and share never changes after initData.
     */
    private Product currentProduct;

    private ImageView image_title_more, iamge_shopcart;

    private BannerView banner_view_goods;

    private TextView text_title, text_price, text_price_tip, text_inventory, text_freight, text_attribute, text_style, text_colors, text_standard, text_des, text_add_cart, text_buy, text_bill, text_sales_number;

    private ImageView image_collection, image_service_manager, image_phone;

    /**
     * The more menu, built once in initUI and shown anchored to the tapped more icon.
     */
    private PopWindowView popu_more;

    /**
     * Content panels for the attribute, color, style and standard tabs. Each is filled from
     * currentProduct in refreshData, and the tab click cases keep exactly one of them visible.
     */
    private ProductDetailAttributeView attributeView;

    private ProductDetailColorsView colorsView;

    private ProductDetailStyleView styleView;

    private ProductDetailStandardView standardView;

    /**
     * Records which action the shared dialog was opened for. It must be set before each
     * showProductDialogView call, because buyNowPopWindowCallback reads it only when the user
     * confirms. Defaults to ADDCART.
     */
    private PopType popType = PopType.ADDCART;

    /**
     * Colors picked in the product dialog, also passed back into the dialog on every open. For the
     * bill flow it must still hold the picks when createOfflieOrder runs, possibly after the
     * freight reply arrives. It is cleared after a cart or buy action and when the bill reply
     * comes back.
     */
    private List<ProductColor> selectColorList = new ArrayList<>();

    /**
     * Copied from the product in refreshData and used by the collection tap to choose between
     * adding and cancelling. The result handlers flip it only when the server reports success.
     */
    private boolean isCollection = false;

    /**
     * The three actions that share one dialog and one confirm callback; onConfirm switches on the
     * stored value.
     */
    private enum PopType {
        ADDCART,
        BUYNOW,
        BILL
    }


    /**
     * Cases that need an account check login first. A guest is sent to LoginActivity and the
     * handler returns before any state changes; the other cases act at once.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.image_back: //返回
                    finish();
                    break;
                // The product goes to LargeOrderActivity without a login check, unlike the
                // collection, cart, buy and bill buttons.
                case R.id.image_big_goods: //大货下单
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_data_key_product", currentProduct);
                    ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LargeOrderActivity.class, bundle);
                    break;
                case R.id.image_collection: //收藏（取消收藏）
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LoginActivity.class, null);
                        return;
                    }
                    // isCollection decides which request is sent. The icon and the flag change
                    // only later, in the COLLECTION_PRODUCT_RESULT or
                    // CANCEL_COLLECTION_PRODUCT_RESULT message.
                    if (isCollection) {
                        App.getInstance().getLogicManager().getProductLogic().cancelCollectionProduct(currentProduct.getId());
                    } else {
                        App.getInstance().getLogicManager().getProductLogic().collectionProduct(currentProduct);
                    }
                    break;
                // The four tab cases share one pattern: highlightTab restyles all headers, then
                // the matching panel is made visible and the other three are set to GONE.
                case R.id.text_attribute: //属性
                    highlightTab((TextView)view);
                    attributeView.setVisibility(View.VISIBLE);
                    colorsView.setVisibility(View.GONE);
                    styleView.setVisibility(View.GONE);
                    standardView.setVisibility(View.GONE);
                    break;
                case R.id.text_colors: //颜色
                    highlightTab((TextView) view);
                    attributeView.setVisibility(View.GONE);
                    colorsView.setVisibility(View.VISIBLE);
                    styleView.setVisibility(View.GONE);
                    standardView.setVisibility(View.GONE);
                    break;
                case R.id.text_style: //款式
                    highlightTab((TextView) view);
                    attributeView.setVisibility(View.GONE);
                    colorsView.setVisibility(View.GONE);
                    styleView.setVisibility(View.VISIBLE);
                    standardView.setVisibility(View.GONE);
                    break;
                case R.id.text_standard: //规格
                    highlightTab((TextView) view);
                    attributeView.setVisibility(View.GONE);
                    colorsView.setVisibility(View.GONE);
                    styleView.setVisibility(View.GONE);
                    standardView.setVisibility(View.VISIBLE);
                    break;
                case R.id.image_title_more: //更多
                    popu_more.show(view);
                    break;
                case R.id.iamge_shopcart: //跳转购物车界面
                    ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, ShopCartActivity.class, null);
                    break;
                case R.id.image_service_manager: //联系客服
                    // Every end of the initMcs chain hides this progress again: each failure code,
                    // an empty or failed workgroup lookup, and requestCustomerService.
                    showLoadingProgress();
                    initMcs();
                    break;
                case R.id.image_phone: //联系店家
                    try {
                        // ACTION_CALL dials directly rather than opening the dialer, which is why
                        // the CALL_PHONE permission is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "+10010"));
                        // CALL_PHONE is requested when missing and the call starts once it is
                        // granted. An exception from startActivity is only logged.
                        if (ActivityCompat.checkSelfPermission(ProductSpotActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(ProductSpotActivity.this, new String[]{Manifest.permission.CALL_PHONE}, ActivityForResultCode.CALL_PHONE_PERMISSION);
                        }
                    } catch (Exception e) {
                        Log.e("SampleApp", "Failed to invoke call", e);
                    }
                    break;
                case R.id.text_add_cart: //加入购物车
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LoginActivity.class, null);
                        return;
                    }
                    // The dialog receives the current selectColorList together with the callback.
                    // Its confirm decides what happens next, based on this popType.
                    popType = PopType.ADDCART;
                    App.getInstance().getDialogManager().showProductDialogView(ProductSpotActivity.this, currentProduct, selectColorList, buyNowPopWindowCallback);
                    break;
                case R.id.text_buy: //立即购买
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LoginActivity.class, null);
                        return;
                    }
                    popType = PopType.BUYNOW;
                    App.getInstance().getDialogManager().showProductDialogView(ProductSpotActivity.this, currentProduct, selectColorList, buyNowPopWindowCallback);
                    break;
                case R.id.text_bill: //获取对账单
                    Logger.i("点击了获取对账单");
                    //判断是否登录
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LoginActivity.class, null);
                        return;
                    }
                    //动态申请权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE);
                    } else {
                        popType = PopType.BILL;
                        App.getInstance().getDialogManager().showProductDialogView(ProductSpotActivity.this, currentProduct, selectColorList, buyNowPopWindowCallback);
                    }
                    break;
            }
        }
    };

    /**
     * A null selection does nothing. Otherwise the picks replace selectColorList, and popType, set
     * by whichever control opened the dialog, chooses the branch.
     */
    private ProductPopWindowView.PopWindowCallback buyNowPopWindowCallback = new ProductPopWindowView.PopWindowCallback() {
        @Override
        public void onConfirm(List<ProductColor> selectList) {
            if (selectList != null) {
                selectColorList.clear();
                selectColorList.addAll(selectList);
                switch (popType) {
                    case ADDCART:
                        Logger.i("添加现货到购物车");
                        // One ShopCartProduct is made per chosen color, each tagged CASHCOMMODITY.
                        // For example, picking two colors of this product yields two cart entries.
                        List<ShopCartProduct> cartProductList = new ArrayList<>();
                        for (ProductColor color : selectColorList) {
                            cartProductList.add(new ShopCartProduct(currentProduct, color, ProductType.CASHCOMMODITY));
                        }
                        if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                            productLogic.addProductToShopCartToServer(cartProductList);
                        } else {
                            productLogic.addProductToShopCartToCache(cartProductList);
                            ToastUtil.getInstance().showToast("加入购物车成功");
                            // Cache path for guests. The server path reports back through ADD_PRODUCT_SHOP_CART
                            // instead, which shows its own toast.
                            sendEmptyMessage(ProductMsgType.REFRESH_SHOP_CART);
                        }
                        // Cleared after the request so the next dialog opens with an empty
                        // selection list.
                        selectColorList.clear();
                        break;
                    case BUYNOW:
                        Logger.i("直接购买米样");
                        if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                            ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LoginActivity.class, null);
                            return;
                        }
                        // The chosen colors go to OrderConfirmActivity as one serialized list
                        // under the key shopcartList. The cast is needed because the variable is
                        // typed as List while putSerializable takes a Serializable; the ArrayList
                        // behind it is one.
                        Bundle bundle = new Bundle();
                        List<ShopCartProduct> shopCartProductList = new ArrayList<>();
                        for (ProductColor color : selectColorList) {
                            shopCartProductList.add(new ShopCartProduct(currentProduct, color, ProductType.CASHCOMMODITY));
                        }
                        bundle.putSerializable("shopcartList", (Serializable) shopCartProductList);
                        ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, OrderConfirmActivity.class, bundle);
                        selectColorList.clear();
                        break;
                    case BILL:
                        Logger.i("获取对账单");
                        if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                            ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, LoginActivity.class, null);
                            return;
                        }
                        // The progress stays up through both the freight request and the bill
                        // request. It is hidden on a freight failure in GET_ORDER_PRODUCT_FREIGHT
                        // or when GET_OFFLINE_ORDER_BILL arrives.
                        showLoadingProgress();
                        // When no freight parameter is cached, the order is built later from the
                        // GET_ORDER_PRODUCT_FREIGHT reply. That works only because selectColorList was filled from
                        // selectList above.
                        if (App.getInstance().getLogicManager().getProductLogic().getFreightParameter() == null) {
                            App.getInstance().getLogicManager().getProductLogic().getOrderProductFreight();
                        } else {
                            selectColorList.clear();
                            selectColorList.addAll(selectList);
                            createOfflieOrder();
                        }
                        break;
                }
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * initUI must run before initData. The detail reply ends in refreshData, which writes to the
     * views that initUI binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    /**
     * The layout supplies its own back, more and cart icons, so the base title bar is hidden.
     */
    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setTitleBarContentView must come first, because every findViewById below searches that
     * layout. The back and big-goods views are only given the listener and are not kept in fields.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initUI() {
        super.setTitleBarContentView(R.layout.activity_product_spot);

        findViewById(R.id.image_back).setOnClickListener(onClickListener);
        findViewById(R.id.image_big_goods).setOnClickListener(onClickListener);
        image_title_more = findViewById(R.id.image_title_more);
        iamge_shopcart = findViewById(R.id.iamge_shopcart);
        banner_view_goods = findViewById(R.id.banner_view_goods);
        text_title = findViewById(R.id.text_title);
        image_collection = findViewById(R.id.image_collection);
        text_price = findViewById(R.id.text_price);
        text_price_tip = findViewById(R.id.text_price_tip);
        text_inventory = findViewById(R.id.text_inventory);
        text_freight = findViewById(R.id.text_freight);
        text_attribute = findViewById(R.id.text_attribute);
        text_style = findViewById(R.id.text_style);
        text_colors = findViewById(R.id.text_colors);
        text_standard = findViewById(R.id.text_standard);
        image_service_manager = findViewById(R.id.image_service_manager);
        image_phone = findViewById(R.id.image_phone);
        text_add_cart = findViewById(R.id.text_add_cart);
        text_buy = findViewById(R.id.text_buy);
        text_bill = findViewById(R.id.text_bill);
        text_sales_number = findViewById(R.id.text_sales_number);
        text_des = findViewById(R.id.text_des);

        image_title_more.setOnClickListener(onClickListener);
        iamge_shopcart.setOnClickListener(onClickListener);
        image_collection.setOnClickListener(onClickListener);
        text_attribute.setOnClickListener(onClickListener);
        text_style.setOnClickListener(onClickListener);
        text_colors.setOnClickListener(onClickListener);
        text_standard.setOnClickListener(onClickListener);
        image_service_manager.setOnClickListener(onClickListener);
        image_phone.setOnClickListener(onClickListener);
        text_add_cart.setOnClickListener(onClickListener);
        text_buy.setOnClickListener(onClickListener);
        text_bill.setOnClickListener(onClickListener);

        attributeView = findViewById(R.id.view_attribute_content);
        standardView = findViewById(R.id.view_standard_content);
        colorsView = findViewById(R.id.view_colors_content);
        styleView = findViewById(R.id.view_style_content);

        // 设置 banner 属性
        banner_view_goods.setCycle(false);
        // The cast requires the banner's parent to be a LinearLayout. Setting the height to the
        // screen width makes the banner square; for example, a 1080-pixel-wide screen gives a
        // 1080-pixel-tall banner.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner_view_goods.getLayoutParams();
        params.height = App.screen_width; // 宽高比例 1 : 1
        banner_view_goods.setLayoutParams(params);
        // 初始化弹出窗口
        popu_more = new PopWindowView(this, 1);
        // Clears any items the popup starts with, then adds three. Each item's last argument is
        // the position that onPopuItemClickListener switches on: 0 for home, 1 for messages, 2 for
        // share.
        popu_more.removeAllPopuItem();
        popu_more.addPopuItem(new PopuItem("首页", ContextCompat.getDrawable(this, R.drawable.popu_home_icon), 0));
        popu_more.addPopuItem(new PopuItem("消息", ContextCompat.getDrawable(this, R.drawable.pop_message_icon), 1));
        popu_more.addPopuItem(new PopuItem("分享", ContextCompat.getDrawable(this, R.drawable.popu_share_icon), 2));
        popu_more.setOnPopuItemClickListener(onPopuItemClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The product arrives as a serialized extra. When it is null, only the toast and log
        // happen: no detail request is made, and the views keep their layout defaults.
        currentProduct = (Product)getIntent().getSerializableExtra(INTENT_KEY_SPOT_PRODUCT);
        if (currentProduct == null) {
            ToastUtil.getInstance().showToast(R.string.fail_data_tip);
            Logger.i("传入参数为空，无法加载");
        } else {
            // The answer comes back asynchronously as GET_PRODUCT_DETAIL_INFO. Until then, nothing
            // from the product is shown.
            App.getInstance().getLogicManager().getProductLogic().getProductDetailInfo(currentProduct);
        }
    }

    /**
     * 初始化 轮播 数据
     */
    private void initBannerData(List<Banner> tempList) {
        // A null or empty list hides the banner. When the banner shows, a tap on an item only logs
        // that banner's id.
        if (tempList == null || tempList.isEmpty()) {
            banner_view_goods.setVisibility(View.GONE);
        } else {
            banner_view_goods.setVisibility(View.VISIBLE);
            banner_view_goods.setData(tempList, new BannerView.ViewPageCallback() {
                @Override
                public void onViewPageItemClick(Banner banner) {
                    Logger.i(String.format("Banner(%s)被点击了", banner.getId()));
                }
            });
        }
    }

    /**
     * Called from the detail reply after copyFrom has merged the fetched data into currentProduct.
     * Every view is filled from that one object.
     */
    private void refreshData() {
        // 刷新商品数据
        text_title.setText(currentProduct.getName());
        image_collection.setImageResource(currentProduct.isCollection() ? R.drawable.collectioned_icon : R.drawable.collection_un_icon);
        isCollection = currentProduct.isCollection();
        // Count and unit are joined with no space; for example, inventory 200 and unit kg give
        // 库存：200kg. The monthly sales line below is built the same way.
        text_inventory.setText("库存：" + currentProduct.getInventory() + currentProduct.getSaleUnit());
        text_sales_number.setText("月销：" + currentProduct.getSalesNumber() + currentProduct.getSaleUnit());
        text_des.setText(currentProduct.getDes());
        // With a ratio of zero or less, the tip text is left as it was. The %% in the format
        // prints a literal percent sign after the value.
        if (currentProduct.getFavorableRatio() > 0) {
            text_price_tip.setText(String.format("优惠%1$s%%", currentProduct.getFavorableRatio()));
        }
        // 轮播图
        initBannerData(currentProduct.getImageList());
        // 属性
        attributeView.setData(currentProduct);
        // 规格
        standardView.setDataForStandard(currentProduct);
        // 款式
        styleView.setDataForStyle(currentProduct);
        // 颜色
        colorsView.setDataForColors(currentProduct);

        // The price shown is the first color's price, formatted with the sale unit. With no
        // colors, the price text is blank.
        if (currentProduct.getColorList().isEmpty()) {
            text_price.setText("");
        } else {
            text_price.setText("现货价:" + DataFactoryUtil.formatPrice(currentProduct.getColorList().get(0).getPrice(), currentProduct.getSaleUnit()));
        }
    }

    /**
     * Each case casts message.obj to the type its sender uses: a Bundle for detail and bill
     * replies, a boolean for cart, freight and collection results. The cart, freight and bill
     * cases act only while this activity is on top, so a reply arriving while another screen
     * covers it is dropped.
     */
    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case ProductMsgType.GET_PRODUCT_DETAIL_INFO:
                Bundle detail = (Bundle)message.obj;
                boolean success1 = detail.getBoolean("success");
                if (success1) {
                    Product product1 = (Product)detail.getSerializable("product");
                    // The id check stops a reply for a different product from overwriting this
                    // screen's data.
                    if (product1 != null && product1.getId() == currentProduct.getId()) {
                        currentProduct.copyFrom(product1);
                        refreshData();
                    }
                }
                break;
            case ProductMsgType.ADD_PRODUCT_SHOP_CART:
                if (ActivityManager.getInstance().isActivityAtTop(this)) {
                    boolean success = (boolean)message.obj;
                    if (success) {
                        ToastUtil.getInstance().showToast("加入购物车成功");
                    } else {
                        ToastUtil.getInstance().showToast("加入购物车失败");
                    }
                }
                break;
            // On success, createOfflieOrder builds the order from the colors the BILL confirm
            // stored. The progress then stays up until the bill reply arrives.
            case ProductMsgType.GET_ORDER_PRODUCT_FREIGHT:
                if (ActivityManager.getInstance().isActivityAtTop(this)) {
                    boolean result = (boolean)message.obj;
                    if (result) {
                        createOfflieOrder();
                    } else {
                        dismissLoadingProgress();
                        ToastUtil.getInstance().showToast("获取运费参数失败,无法生成对账单");
                    }
                }
                break;
            // selectColorList is cleared whether or not the bill succeeded. On success, the reply
            // bundle itself is forwarded, with fileUrl copied under intent_key_image_url and entry
            // type 2 added.
            case ProductMsgType.GET_OFFLINE_ORDER_BILL:
                if (ActivityManager.getInstance().isActivityAtTop(this)) {
                    dismissLoadingProgress();
                    Bundle offlineBundle = (Bundle)message.obj;
                    selectColorList.clear();
                    boolean result = offlineBundle.getBoolean("success");
                    if (result) {
                        String filePath = offlineBundle.getString("fileUrl");
                        offlineBundle.putString("intent_key_image_url", filePath);
                        offlineBundle.putInt("intent_enter_type_key", 2);
                        ActivityManager.getInstance().startChildActivity(this, OfflinePayBillDetailActivity.class, offlineBundle);
                    } else {
                        ToastUtil.getInstance().showToast("生成对账单失败，请稍后重试");
                    }
                }
                break;
            // Success shows the filled icon and flips isCollection. Failure sets the icon back to
            // unfilled and leaves the flag unchanged.
            case ProductMsgType.COLLECTION_PRODUCT_RESULT:
                if ((boolean) message.obj) {
                    image_collection.setImageResource(R.drawable.collectioned_icon);
                    ToastUtil.getInstance().showToast(R.string.collection_add_success);
                    isCollection = !isCollection;
                } else {
                    image_collection.setImageResource(R.drawable.collection_un_icon);
                    ToastUtil.getInstance().showToast(R.string.collection_add_failed);
                }
                break;
            // Mirror of the add case: success shows the unfilled icon and flips the flag, while
            // failure restores the filled icon.
            case ProductMsgType.CANCEL_COLLECTION_PRODUCT_RESULT:
                if ((boolean) message.obj) {
                    image_collection.setImageResource(R.drawable.collection_un_icon);
                    ToastUtil.getInstance().showToast(R.string.collection_cancel_success);
                    isCollection = !isCollection;
                } else {
                    image_collection.setImageResource(R.drawable.collectioned_icon);
                    ToastUtil.getInstance().showToast(R.string.collection_cancel_failed);
                }
                break;
        }
    }

    /**
     * 生成线下订单
     */
    private void createOfflieOrder() {
        // Builds one CASHCOMMODITY entry per color in selectColorList and requests an offline
        // order with 0d as the second argument. The reply arrives as GET_OFFLINE_ORDER_BILL.
        List<ShopCartProduct> cartProductList = new ArrayList<>();
        for (ProductColor color : selectColorList) {
            cartProductList.add(new ShopCartProduct(currentProduct, color, ProductType.CASHCOMMODITY));
        }
        App.getInstance().getLogicManager().getProductLogic().createOfflineOrder(cartProductList, 0d);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSIONS_REQUEST_SD_WRITE matches the bill request above. If the permission is denied or the result
        // is empty, nothing opens.
        if (requestCode == PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                popType = PopType.BILL;
                App.getInstance().getDialogManager().showProductDialogView(ProductSpotActivity.this, currentProduct, selectColorList, buyNowPopWindowCallback);
            }
        } else if (requestCode == ActivityForResultCode.CALL_PHONE_PERMISSION) {
            // A granted call permission makes the phone icon click itself. This runs the
            // onClickListener case again, and the permission check now passes, so the call starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                image_phone.performClick();
            }
        }
    }

    /**
     * Resets all four headers to default text on white, then marks the tapped one. Because of the
     * reset, the previously selected tab does not need to be tracked.
     */
    private void highlightTab(TextView selectText) {
        text_attribute.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_attribute.setBackgroundColor(getResources().getColor(R.color.white));
        text_colors.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_colors.setBackgroundColor(getResources().getColor(R.color.white));
        text_standard.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_standard.setBackgroundColor(getResources().getColor(R.color.white));
        text_style.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_style.setBackgroundColor(getResources().getColor(R.color.white));
        selectText.setTextColor(getResources().getColor(R.color.title_bar_background));
        selectText.setBackgroundColor(getResources().getColor(R.color.product_detail_item_select));
    }

    //初始化客服系统
    private void initMcs () {
        // The result is handled inside runOnUiThread, so toasts, the progress and the chat start
        // run on the main thread. Only code 1805 continues the chain; code 1013 and any other code
        // end it with a toast.
        ChatAccountHelper.getInstance().initMcsRequest(this, new ChatAccountHelper.OnInitMcsRequestCallback() {
            @Override
            public void onInitMcsResult(final int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1805) {
                            Logger.i("自动创建账号并登录IM成功，开始获取客服组");
                            // A workgroup already on hand goes straight to requestCustomerService.
                            // A null result sends the lookup to the background task.
                            JXWorkgroup workgroup = JXImManager.McsUser.getInstance().isNeedRequest();
                            if (workgroup == null) {
                                //去后台异步拉取
                                fetchWorkgroupFromServer();
                            } else {
                                requestCustomerService(workgroup.getMcsId(), workgroup.getDisplayName(), currentProduct.getShareUrl());
                            }
                        } else if (code == 1013) {
                            dismissLoadingProgress();
                            ToastUtil.getInstance().showToast("APP_KEY is not exist");
                        } else {
                            dismissLoadingProgress();
                            ToastUtil.getInstance().showToast("请求客服失败");
                        }
                    }

                });
            }
        });
    }

    /**
     * The network lookup runs in doInBackground, and onPostExecute ends the chain on the main
     * thread. hasException lets onPostExecute tell a thrown lookup from a plain null return, since
     * both leave the result null.
     */
    private void fetchWorkgroupFromServer() {
        new AsyncTask<Void, Void, List<JXWorkgroup>>() {
            boolean hasException = false;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected List<JXWorkgroup> doInBackground(Void... params) {
                List<JXWorkgroup> customerServices = null;
                // Any exception is caught here, so the task returns null and the flag records the
                // reason.
                try {
                    customerServices = JXImManager.McsUser.getInstance().getCustomerServices();
                } catch (Exception e) {
                    e.printStackTrace();
                    hasException = true;
                }
                return customerServices;
            }

            @Override
            protected void onPostExecute(List<JXWorkgroup> result) {
                if (result != null) {
                    Logger.i(String.format("获取企业下的所有客服组成功,共%s个",result.size()));
                    // Only a single workgroup opens the chat. Zero or several groups just hide the
                    // progress without a message; for example, a list of three groups opens
                    // nothing.
                    if (result.size() == 1) {
                        requestCustomerService(result.get(0).getMcsId(), result.get(0).getDisplayName(), currentProduct.getShareUrl());
                    } else {
                        dismissLoadingProgress();
                    }
                } else {
                    // A null result without an exception shows no message. Only a thrown exception
                    // toasts; the progress is hidden either way.
                    if (hasException) {
                        ToastUtil.getInstance().showToast("登录客服失败");
                    }
                    dismissLoadingProgress();
                }

            }
        }.execute();
    }

    /**
     * Puts the workgroup id, display name and product into the bundle for ChatMessageActivity. It
     * also builds a commodity card from the product's name, description and the given link, and
     * registers it with JXIMHelper before the chat activity starts.
     */
    private void requestCustomerService(String mcsId, String displayName,String productLinkUrl) {
        Logger.i(String.format("chatKey(%s)-skillsName(%s)", mcsId, displayName));
        Bundle bundle = new Bundle();
        bundle.putString("jx_username", mcsId);
        bundle.putString("jx_skills_displayName", displayName);
        bundle.putSerializable("product", currentProduct);
        // Declared final so the image listener can fill in the same object after this method has
        // returned.
        final JXCommodity jxCommodity = new JXCommodity();
        jxCommodity.title = currentProduct.getName();
        jxCommodity.content = currentProduct.getDes();
        jxCommodity.url = productLinkUrl;
        // loadImage returns before the bitmap arrives, so the commodity is handed to the helper
        // and the chat opens first; saveImage fills in the same object later, and stays skipped if
        // loading fails. The image is skipped when the image list is empty.
        if (!currentProduct.getImageList().isEmpty()) {
        UIL.getImageLoader().loadImage(currentProduct.getImageList().get(0).getImageUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                jxCommodity.saveImage(ProductSpotActivity.this, bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        }
        JXIMHelper.getInstance().setCommodity(jxCommodity);
        dismissLoadingProgress();
        ActivityManager.getInstance().startChildActivity(this, ChatMessageActivity.class, bundle);
    }

    //更多视图点击事件
    private PopWindowView.OnPopuItemClickListener onPopuItemClickListener = new PopWindowView.OnPopuItemClickListener() {
        // pos is the last argument given to each PopuItem in initUI. Only the share case dismisses
        // the popup before acting.
        @Override
        public void onItemClick(PopWindowView source, int pos) {
            switch(pos) {
                case 0: //首页
                    // GO_TO_HOME_FRAGMENT is sent before returning to the root activity.
                    sendEmptyMessage(SystemMsgType.GO_TO_HOME_FRAGMENT);
                    ActivityManager.getInstance().gotoRootActivity();
                    break;
                case 1: //消息
                    ActivityManager.getInstance().startChildActivity(ProductSpotActivity.this, MessageCenterActivity.class, null);
                    break;
                case 2: //分享
                    popu_more.dismiss();
                    // The share carries the product's name as title, its description as content,
                    // and its share URL as the link target.
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setContent(currentProduct.getDes());
                    shareInfo.setTitle(currentProduct.getName());
                    // Uses the first image; with no images the share has no image url.
                    if (!currentProduct.getImageList().isEmpty()) {
                        shareInfo.setImageURL(currentProduct.getImageList().get(0).getImageUrl());
                    }
                    shareInfo.setTargetShareUrl(currentProduct.getShareUrl());
                    App.getInstance().getDialogManager().showShareThirdPartDialog(ProductSpotActivity.this, shareInfo);
                    break;
            }
        }
    };
}
