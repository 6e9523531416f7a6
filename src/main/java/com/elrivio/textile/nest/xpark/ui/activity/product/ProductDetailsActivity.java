/*
 * Shows one product's details. A Product arrives in the launching Intent; initData shows a
 * progress indicator and asks ProductLogic for full details, and handleStateMessage fills the
 * screen when GET_PRODUCT_DETAIL_INFO comes back. The product type decides which price hints, tabs
 * and spot/bulk entries appear, and which add-to-cart or buy-now dialog opens. The click handler
 * sets the shared popType field just before opening a dialog, and the dialog's confirm callback
 * reads it to choose between sending ShopCartProduct lines to the cart (server when logged in,
 * local cache otherwise) and passing them to the order confirmation screen. Customer service runs
 * in a chain: initMcs, then a workgroup lookup if needed, then requestCustomerService opens the
 * chat with the product attached.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.software.AppUtil;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.ActivityForResultCode;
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
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderConfirmActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.ShopCartActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.ChatMessageActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.MessageCenterActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.JXIMHelper;
import com.elrivio.textile.nest.xpark.ui.view.custom.FreeCardDialogView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductColor_Book_Gift_DialogView;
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
 * 产品详情
 *
 */
public class ProductDetailsActivity extends TitleBarActivity {

    /**
     * Intent extra key for a Serializable Product. initData reads it, and when it is absent the
     * screen shows a toast and loads nothing.
     */
    public static final String INTENT_KEY_PRODUCT = "intent_key_product";

    private ImageView image_title_more;         //三个点
    private ImageView iamge_shopcart;           //购物车
    private ImageView image_big_goods;          //大货
    private ImageView image_spot;               //现货
    private BannerView banner_view_goods;       //banner

    private TextView text_title;                //产品名字
    private ImageView image_collection;         //产品收藏
    private TextView text_price;                //标题文本（价格）
    private TextView text_price_tip;            //价格提示（适用会员样式）
    private TextView text_inventory;            //产品库存
    private TextView text_sales_number;         //月销量
    private TextView text_free_sample;          //有无免费样

    private TextView text_attribute;            //属性
    private TextView text_style;                //款号
    private TextView text_colors;               //颜色
    private TextView text_standard;             //规格

    private ImageView image_service_manager;    //客服
    private ImageView image_phone;              //电话
    private ImageView image_masking;            //遮罩层

    private TextView text_add_cart;             //加入购物车
    private TextView text_buy;                  //立即购买

    private ImageView image_vertical_line;      //中间竖线
    private TextView text_des;                  //产品描述

    //项目
    private ProductDetailAttributeView attributeView;
    private ProductDetailStandardView standardView;
    private ProductDetailColorsView colorsView;
    private ProductDetailStyleView styleView;

    /**
     * Product on display. It is set from the Intent in initData, updated through copyFrom when
     * details arrive, and read by every click and dialog callback.
     */
    private Product currentProduct;
    /**
     * The "more" menu. Its items are added with ids 0, 1 and 2, which onPopuItemClickListener
     * matches by number, so changing the order here means changing that switch too.
     */
    private PopWindowView popu_more;
    /**
     * Taken once when the activity is constructed. Its detail and cart requests return nothing
     * here; their outcomes are handled as messages in handleStateMessage.
     */
    private ProductLogic productLogic = App.getInstance().getLogicManager().getProductLogic();
    /**
     * Colors chosen in the multi-select product dialog. The same list is passed to
     * showProductDialogView and refilled by buyNowPopWindowCallback. It is cleared after an
     * add-to-cart, after a logged-in buy-now and on cancel, so stale choices do not carry into the
     * next dialog.
     */
    private List<ProductColor> selectColorList = new ArrayList<>();
    /**
     * Values of popType. The confirm callbacks switch on them, so they must stay distinct.
     */
    private final int POP_TYPE_ADDCART = 1;
    private final int POP_TYPE_BUYNOW = 2;
    /**
     * Set by the add-to-cart and buy-now clicks just before their dialog opens, and read later by
     * the dialog's confirm callback. Until the first click it defaults to add-to-cart.
     */
    private int popType = POP_TYPE_ADDCART;

    /**
     * Whether the product is in the user's collection. refreshData seeds it from the server data,
     * and the collection result messages flip it only on success. The collection click reads it to
     * decide between cancelling and adding.
     */
    private boolean isCollection = false;


    /**
     * initUI must run before initData, because initData changes the visibility of views that
     * initUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        // The built-in title bar is hidden. The layout supplies its own back, more and cart
        // buttons, which initUI wires up.
        getTitleBarView().setVisibility(View.GONE);
    }

    //初始化UI
    private void initUI() {
        // The layout is installed through the base class. Every lookup below depends on it being
        // in place first.
        setTitleBarContentView(R.layout.activity_product_details);
        //标题栏
        findViewById(R.id.image_back).setOnClickListener(onClickListener);
        image_title_more = (ImageView) findViewById(R.id.image_title_more);
        iamge_shopcart = (ImageView) findViewById(R.id.iamge_shopcart);
        image_spot = (ImageView) findViewById(R.id.image_spot);
        image_big_goods = (ImageView) findViewById(R.id.image_big_goods);

        //banner
        banner_view_goods = (BannerView) findViewById(R.id.banner_view_goods);

        //产品名称
        text_title = (TextView) findViewById(R.id.text_title);
        image_collection = (ImageView) findViewById(R.id.image_collection);
        text_price = (TextView) findViewById(R.id.text_price);
        text_price_tip = (TextView) findViewById(R.id.text_price_tip);
        text_inventory = (TextView) findViewById(R.id.text_inventory);
        text_sales_number = (TextView) findViewById(R.id.text_sales_number);
        text_free_sample = (TextView) findViewById(R.id.text_free_sample);

        text_attribute = (TextView) findViewById(R.id.text_attribute);
        text_style = (TextView) findViewById(R.id.text_style);
        text_colors = (TextView) findViewById(R.id.text_colors);
        text_standard = (TextView) findViewById(R.id.text_standard);

        image_service_manager = (ImageView) findViewById(R.id.image_service_manager);
        image_phone = (ImageView) findViewById(R.id.image_phone);

        text_add_cart = (TextView) findViewById(R.id.text_add_cart);
        text_buy = (TextView) findViewById(R.id.text_buy);

        //产品描述
        text_des = (TextView) findViewById(R.id.text_des);
        image_vertical_line = (ImageView) findViewById(R.id.image_vertical_line);
        image_masking = (ImageView) findViewById(R.id.image_masking);

        //属性
        attributeView = (ProductDetailAttributeView) findViewById(R.id.view_attribute_content);
        standardView = (ProductDetailStandardView) findViewById(R.id.view_standard_content);
        colorsView = (ProductDetailColorsView) findViewById(R.id.view_colors_content);
        styleView = (ProductDetailStyleView) findViewById(R.id.view_style_content);

        //设置监听器
        image_title_more.setOnClickListener(onClickListener);
        iamge_shopcart.setOnClickListener(onClickListener);
        // image_spot gets no listener here. refreshData attaches one only when the product is in
        // stock, so taps on the greyed icon do nothing.
        image_big_goods.setOnClickListener(onClickListener);
        image_collection.setOnClickListener(onClickListener);
        text_free_sample.setOnClickListener(onClickListener);

        text_attribute.setOnClickListener(onClickListener);
        text_style.setOnClickListener(onClickListener);
        text_colors.setOnClickListener(onClickListener);
        text_standard.setOnClickListener(onClickListener);
        image_service_manager.setOnClickListener(onClickListener);
        image_phone.setOnClickListener(onClickListener);
        text_add_cart.setOnClickListener(onClickListener);
        text_buy.setOnClickListener(onClickListener);

        //处理banner
        banner_view_goods.setCycle(false);
        // The cast assumes the banner sits inside a LinearLayout. Setting its height to the screen
        // width makes the banner square.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner_view_goods.getLayoutParams();
        params.height = App.screen_width;
        banner_view_goods.setLayoutParams(params);

        //初始化pop
        popu_more = new PopWindowView(ProductDetailsActivity.this, 1);
        popu_more.removeAllPopuItem();
        // The third PopuItem argument is the id later passed to onItemClick as pos.
        popu_more.addPopuItem(new PopuItem("首页", ContextCompat.getDrawable(this, R.drawable.popu_home_icon), 0));
        popu_more.addPopuItem(new PopuItem("消息", ContextCompat.getDrawable(this, R.drawable.pop_message_icon), 1));
        popu_more.addPopuItem(new PopuItem("分享", ContextCompat.getDrawable(this, R.drawable.popu_share_icon), 2));
        popu_more.setOnPopuItemClickListener(onPopuItemClickListener);
    }

    //初始化数据
    private void initData() {
        // A missing extra yields null. Then no request is sent, no progress is shown, and the
        // views keep their layout defaults.
        currentProduct = (Product) getIntent().getSerializableExtra(INTENT_KEY_PRODUCT);
        if (currentProduct == null) {
            ToastUtil.getInstance().showToast(R.string.fail_data_tip);
            Logger.i("产品参数为空，无法加载");
        } else {
            // The progress shown here is dismissed only when the GET_PRODUCT_DETAIL_INFO message
            // is handled, on success or failure.
            showLoadingProgress();
            //从服务器获取详情
            productLogic.getProductDetailInfo(currentProduct);
            // Visibility is set per type before any data arrives. refreshData fills the values
            // later but changes only the free-sample entry and the spot icon among these views.
            switch (currentProduct.getProductType()) {
                case COLOUR:
                    //隐藏价格
                    text_price.setVisibility(View.GONE);
                    text_price_tip.setVisibility(View.VISIBLE);

                    //提示文字特殊处理
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder("注册会员色卡免费");
                    spanBuilder.setSpan(new AbsoluteSizeSpan(40), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的大小
                    spanBuilder.setSpan(new AbsoluteSizeSpan(35), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的大小
                    spanBuilder.setSpan(new AbsoluteSizeSpan(35), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置文字的大小
                    spanBuilder.setSpan(new ForegroundColorSpan(Color.RED), 4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置文字的颜色
                    text_price_tip.setText(spanBuilder);

                    //设置样式
                    text_attribute.setVisibility(View.VISIBLE);
                    text_style.setVisibility(View.VISIBLE);
                    text_colors.setVisibility(View.GONE);
                    text_standard.setVisibility(View.GONE);

                    // INVISIBLE keeps the space in the row. refreshData can still make this entry
                    // visible when the loaded product has a nonzero free card id.
                    text_free_sample.setVisibility(View.INVISIBLE);

                    //隐藏现货、大货
                    image_spot.setVisibility(View.GONE);
                    image_big_goods.setVisibility(View.GONE);
                    image_vertical_line.setVisibility(View.GONE);
                    break;
                case GIFT:
                    //显示价格
                    text_price.setVisibility(View.VISIBLE);
                    text_price_tip.setVisibility(View.VISIBLE);
                    text_price_tip.setText(R.string.free_for_vip_gift);

                    //设置样式
                    text_attribute.setVisibility(View.VISIBLE);
                    text_style.setVisibility(View.GONE);
                    text_colors.setVisibility(View.GONE);
                    text_standard.setVisibility(View.GONE);

                    text_free_sample.setVisibility(View.INVISIBLE);

                    //隐藏现货、大货
                    image_spot.setVisibility(View.GONE);
                    image_big_goods.setVisibility(View.GONE);
                    image_vertical_line.setVisibility(View.GONE);
                    break;
                case BOOK:
                    //显示价格
                    text_price.setVisibility(View.VISIBLE);
                    text_price_tip.setVisibility(View.VISIBLE);
                    text_price_tip.setText(R.string.free_for_gold_book);

                    //设置样式
                    text_attribute.setVisibility(View.VISIBLE);
                    text_style.setVisibility(View.GONE);
                    text_colors.setVisibility(View.GONE);
                    text_standard.setVisibility(View.GONE);

                    text_free_sample.setVisibility(View.INVISIBLE);

                    //隐藏现货、大货
                    image_spot.setVisibility(View.GONE);
                    image_big_goods.setVisibility(View.GONE);
                    image_vertical_line.setVisibility(View.GONE);
                    break;
                // Covers every type not listed above, SPECIMEN and CASHCOMMODITY included. All
                // four tabs and the spot/bulk entries are shown, and the free-sample entry stays
                // as laid out until refreshData.
                default:
                    //显示价格
                    text_price.setVisibility(View.VISIBLE);
                    text_price_tip.setVisibility(View.GONE);
                    //设置样式
                    text_attribute.setVisibility(View.VISIBLE);
                    text_style.setVisibility(View.VISIBLE);
                    text_colors.setVisibility(View.VISIBLE);
                    text_standard.setVisibility(View.VISIBLE);

                    //显示现货、大货
                    image_spot.setVisibility(View.VISIBLE);
                    image_big_goods.setVisibility(View.VISIBLE);
                    image_vertical_line.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //刷新数据
    private void refreshData() {
        //处理产品名字
        text_title.setText(currentProduct.getName());
        //收藏
        isCollection = currentProduct.isCollection();
        // Picks the filled or empty icon from the server flag, so the first tap acts on the true
        // state.
        image_collection.setImageResource(isCollection ? R.drawable.collectioned_icon : R.drawable.collection_un_icon);
        //处理产品库存
        text_inventory.setText("库存：" + currentProduct.getInventory() + currentProduct.getSaleUnit());
        //月销量
        text_sales_number.setText("月销：" + currentProduct.getSalesNumber() + currentProduct.getSaleUnit());
        //产品描述
        text_des.setText(currentProduct.getDes());
        //处理banner
        initBannerData(currentProduct.getImageList());
        //设置属性值
        attributeView.setData(currentProduct);
        //设置规格
        standardView.setDataForStandard(currentProduct);
        //设置款式
        styleView.setDataForStyle(currentProduct);
        //设置颜色
        colorsView.setDataForColors(currentProduct);

        //处理现货和大货
        if (currentProduct.isSpot()) {
            // The listener is attached or removed along with the icon, so only an in-stock product
            // can open the spot screen.
            image_spot.setOnClickListener(onClickListener);
            image_spot.setImageResource(R.drawable.spot_icon);
        } else {
            image_spot.setOnClickListener(null);
            image_spot.setImageResource(R.drawable.spot_icon_un);
        }

        //处理价格
        if (currentProduct.getColorList().isEmpty()) {
            text_price.setText("");
        } else {
            text_price.setText(DataFactoryUtil.formatPrice(currentProduct.getColorList().get(0).getPrice(), currentProduct.getSaleUnit()));
        }
        //免费样
        if (currentProduct.getFreeCardId() == 0) {
            text_free_sample.setVisibility(View.INVISIBLE);
        } else {
            text_free_sample.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the image carousel. A null or empty list hides the banner entirely instead of showing
     * an empty pager.
     */
    private void initBannerData(List<Banner> tempList) {
        if (tempList == null || tempList.isEmpty()) {
            banner_view_goods.setVisibility(View.GONE);
        } else {
            banner_view_goods.setVisibility(View.VISIBLE);
            //设置默认图片显示
            banner_view_goods.setImageDefaultOption(R.drawable.default_product_detail);
            banner_view_goods.setData(tempList, new BannerView.ViewPageCallback() {
                @Override
                public void onViewPageItemClick(Banner banner) {
                    // Banner taps are only logged; they do not navigate anywhere.
                    Logger.i(String.format("Banner(%s)被点击了", banner.getId()));
                }
            });
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case ProductMsgType.GET_PRODUCT_DETAIL_INFO:
                //获取详情回调
                dismissLoadingProgress();
                // For this message, obj is a Bundle holding a boolean "success" and, on success, a
                // Serializable "product".
                Bundle bundle = (Bundle) msg.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    Product temp = (Product) bundle.getSerializable("product");
                    ProductType productType = temp != null ? temp.getProductType() : null;
                    // A response whose product type is CASHCOMMODITY is not copied. The screen
                    // keeps its current content, although the progress indicator has already been
                    // dismissed.
                    if (productType != ProductType.CASHCOMMODITY) {
                        currentProduct.copyFrom(temp);
                        refreshData();
                    }
                } else {
                    ToastUtil.getInstance().showToast("获取详情失败");
                }
                break;
            case ProductMsgType.ADD_PRODUCT_SHOP_CART:
                //加入购物车回调
                if (ActivityManager.getInstance().isActivityAtTop(this)) {
                    //需要判断当前栈顶的Activity是不是本身
                    success = (Boolean) msg.obj;
                    if (success) {
                        ToastUtil.getInstance().showToast("加入购物车成功");
                    } else {
                        ToastUtil.getInstance().showToast("加入购物车失败");
                    }
                }
                break;
            case ProductMsgType.COLLECTION_PRODUCT_RESULT:
                //收藏商品
                if ((boolean) msg.obj) {
                    image_collection.setImageResource(R.drawable.collectioned_icon);
                    ToastUtil.getInstance().showToast(R.string.collection_add_success);
                    // The flag is toggled rather than set to true. This relies on the add request
                    // having been sent only while isCollection was false.
                    isCollection = !isCollection;
                } else {
                    image_collection.setImageResource(R.drawable.collection_un_icon);
                    ToastUtil.getInstance().showToast(R.string.collection_add_failed);
                }
                break;
            case ProductMsgType.CANCEL_COLLECTION_PRODUCT_RESULT:
                //取消收藏
                if ((boolean) msg.obj) {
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
     * 电话回调
     */
    private AppDialogManager.OnDefaultDialogCallback onPhoneCallback = new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object object) {
            if (ActivityCompat.checkSelfPermission(ProductDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //没有权限时申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request code CALL_PHONE_PERMISSION must match the one checked in
                    // onRequestPermissionsResult, or the call never starts after the grant. Below
                    // Android M the request is skipped, because permissions are granted at
                    // install.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, ActivityForResultCode.CALL_PHONE_PERMISSION);
                }
            } else {
                // ACTION_CALL places the call directly without opening the dialer, which is why
                // CALL_PHONE must be granted first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentProduct.getCustomerService_mobile()));
                startActivity(intent);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ActivityForResultCode.CALL_PHONE_PERMISSION) {//拨打电话
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {            // 判断申请的权限返回值
                if (ActivityCompat.checkSelfPermission(ProductDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentProduct.getCustomerService_mobile()));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * A single listener serves every clickable view and dispatches on view id. image_spot reaches
     * it only while refreshData has attached it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.image_spot:
                    Bundle bundle_spot = new Bundle();
                    // A copy is sent so that retyping it as CASHCOMMODITY leaves currentProduct's
                    // type unchanged. The type-based branches on this screen keep working.
                    Product tempProduct = new Product();
                    tempProduct.copyFrom(currentProduct);
                    tempProduct.setProductType(ProductType.CASHCOMMODITY);
                    bundle_spot.putSerializable("intent_key_spot_product", tempProduct);
                    ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, ProductSpotActivity.class, bundle_spot);
                    break;
                case R.id.image_big_goods:
                    Bundle bundle_bg = new Bundle();
                    // Unlike the spot case, the bulk screen receives currentProduct itself, under
                    // a different extra key.
                    bundle_bg.putSerializable("intent_data_key_product", currentProduct);
                    ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LargeOrderActivity.class, bundle_bg);
                    break;
                case R.id.image_collection:
                    //需要判断是否已经登录
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        //跳转到登录界面
                        ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
                    } else {
                        // isCollection picks the request: cancelling sends only the product id,
                        // while adding sends the whole product. The outcome arrives later as a
                        // collection result message.
                        if (isCollection) {
                            //取消收藏
                            App.getInstance().getLogicManager().getProductLogic().cancelCollectionProduct(currentProduct.getId());
                        } else {
                            //增加收藏
                            App.getInstance().getLogicManager().getProductLogic().collectionProduct(currentProduct);
                        }
                    }
                    break;
                case R.id.text_attribute:
                    //属性
                    highlightTab(text_attribute);
                    attributeView.setVisibility(View.VISIBLE);
                    colorsView.setVisibility(View.GONE);
                    styleView.setVisibility(View.GONE);
                    standardView.setVisibility(View.GONE);
                    break;
                case R.id.text_colors:
                    //颜色
                    highlightTab(text_colors);
                    attributeView.setVisibility(View.GONE);
                    colorsView.setVisibility(View.VISIBLE);
                    styleView.setVisibility(View.GONE);
                    standardView.setVisibility(View.GONE);
                    break;
                case R.id.text_style:
                    //款式
                    highlightTab(text_style);
                    attributeView.setVisibility(View.GONE);
                    colorsView.setVisibility(View.GONE);
                    styleView.setVisibility(View.VISIBLE);
                    standardView.setVisibility(View.GONE);
                    break;
                case R.id.text_standard:
                    //规格
                    highlightTab(text_standard);
                    attributeView.setVisibility(View.GONE);
                    colorsView.setVisibility(View.GONE);
                    styleView.setVisibility(View.GONE);
                    standardView.setVisibility(View.VISIBLE);
                    break;
                case R.id.image_title_more:
                    //更多
                    popu_more.show(view);
                    break;
                case R.id.iamge_shopcart:
                    //购物车
                    ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, ShopCartActivity.class, null);
                    break;
                case R.id.text_free_sample:
                    //免费样
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        //跳转到登录界面
                        ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
                    } else {
                        App.getInstance().getDialogManager().showFreeCardDailogView(ProductDetailsActivity.this, currentProduct, freeCardCallback);
                    }
                    break;
                case R.id.image_service_manager:
                    //客服
                    showLoadingProgress();
                    //初始化imsdk
                    initMcs();
                    break;
                case R.id.image_phone:
                    //电话
                    if (AppUtil.isCanUseSim(ProductDetailsActivity.this)) {
                        App.getInstance().getDialogManager().showNormalDialog(ProductDetailsActivity.this,
                                currentProduct.getCustomerService_mobile(), "", 0, currentProduct.getCustomerService_mobile(),
                                getString(R.string.cancel), "呼叫", onPhoneCallback);
                    } else {
                        ToastUtil.getInstance().showToast("电话卡无法使用");
                    }
                    break;
                case R.id.text_add_cart:
                    //加入购物车
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        //跳转到登录界面
                        ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
                    } else {
                        // popType must be set before the dialog opens, because the dialog's
                        // confirm callback reads it to choose between cart and purchase.
                        popType = POP_TYPE_ADDCART;
                        // COLOUR, GIFT and BOOK open the single-choice dialog. SPECIMEN and
                        // CASHCOMMODITY open the multi-color dialog. Any other type opens no
                        // dialog.
                        switch (currentProduct.getProductType()) {
                            case COLOUR:
                            case GIFT:
                            case BOOK:
                                App.getInstance().getDialogManager().showBook_GiftDialogView(ProductDetailsActivity.this, currentProduct, color_book_gift_callback);
                                break;
                            case SPECIMEN:
                            case CASHCOMMODITY:
                                App.getInstance().getDialogManager().showProductDialogView(ProductDetailsActivity.this, currentProduct, selectColorList, buyNowPopWindowCallback);
                                break;
                        }
                    }
                    break;
                case R.id.text_buy:
                    //立即购买
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        //跳转到登录界面
                        ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
                    } else {
                        // Same dispatch as add-to-cart. Only popType differs, which sends the
                        // confirmed choice to the order screen instead of the cart.
                        popType = POP_TYPE_BUYNOW;
                        switch (currentProduct.getProductType()) {
                            case COLOUR:
                            case GIFT:
                            case BOOK:
                                App.getInstance().getDialogManager().showBook_GiftDialogView(ProductDetailsActivity.this, currentProduct, color_book_gift_callback);
                                break;
                            case SPECIMEN:
                            case CASHCOMMODITY:
                                App.getInstance().getDialogManager().showProductDialogView(ProductDetailsActivity.this, currentProduct, selectColorList, buyNowPopWindowCallback);
                                break;
                        }
                    }
                    break;
            }
        }
    };

    //pop点击事件
    private PopWindowView.OnPopuItemClickListener onPopuItemClickListener = new PopWindowView.OnPopuItemClickListener() {
        @Override
        public void onItemClick(PopWindowView source, int pos) {
            // pos is the id given when the PopuItem was created in initUI, not a screen position.
            switch (pos) {
                case 0:
                    //首页
                    sendEmptyMessage(SystemMsgType.GO_TO_HOME_FRAGMENT);
                    ActivityManager.getInstance().gotoRootActivity();
                    break;
                case 1:
                    //消息
                    ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, MessageCenterActivity.class, null);
                    break;
                case 2:
                    //分享
                    popu_more.dismiss();
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setContent(currentProduct.getDes());
                    shareInfo.setTitle(currentProduct.getName());
                    // An image is added only when the product has at least one; otherwise the
                    // share goes out without an image URL.
                    if (currentProduct.getImageList() != null && !currentProduct.getImageList().isEmpty()) {
                        shareInfo.setImageURL(currentProduct.getImageList().get(0).getImageUrl());
                    }
                    shareInfo.setTargetShareUrl(currentProduct.getShareUrl());
                    App.getInstance().getDialogManager().showShareThirdPartDialog(ProductDetailsActivity.this, shareInfo);
                    break;
            }
        }
    };


    //选择颜色弹窗回调
    private ProductPopWindowView.PopWindowCallback buyNowPopWindowCallback = new ProductPopWindowView.PopWindowCallback() {
        @Override
        public void onConfirm(List<ProductColor> selectList) {
            if (selectList != null) {
                // The selection is copied into the shared list, and the cart or order lines are
                // built from that list.
                selectColorList.clear();
                selectColorList.addAll(selectList);
                switch (popType) {
                    case POP_TYPE_ADDCART:
                        //加入购物车
                        Logger.i("添加米样到购物车");
                        List<ShopCartProduct> cartProductList = new ArrayList<>();
                        for (ProductColor color : selectColorList) {
                            // Each selected color becomes its own line, tagged SPECIMEN whatever
                            // currentProduct's type. For example, three chosen colors give three
                            // ShopCartProduct entries.
                            cartProductList.add(new ShopCartProduct(currentProduct, color, ProductType.SPECIMEN));
                        }
                        //判断是否登录
                        if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                            //添加到服务器
                            productLogic.addProductToShopCartToServer(cartProductList);
                        } else {
                            //添加到本地
                            productLogic.addProductToShopCartToCache(cartProductList);
                            ToastUtil.getInstance().showToast("加入购物车成功");
                            // 告诉购物车界面，刷新数据
                            MessageCenter.getInstance().sendEmptyMesage(ProductMsgType.REFRESH_SHOP_CART);
                        }
                        //清空数据
                        selectColorList.clear();
                        break;
                    case POP_TYPE_BUYNOW:
                        //直接购买
                        Logger.i("直接购买米样");
                        //需要判断是否已经登录
                        if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                            //跳转到登录界面
                            ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
                        } else {
                            Bundle bundle = new Bundle();
                            List<ShopCartProduct> temp = new ArrayList<>();
                            for (ProductColor color : selectColorList) {
                                temp.add(new ShopCartProduct(currentProduct, color, ProductType.SPECIMEN));
                            }
                            // The cast satisfies putSerializable. OrderConfirmActivity reads the
                            // list under the "shopcartList" key.
                            bundle.putSerializable("shopcartList", (Serializable) temp);
                            ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, OrderConfirmActivity.class, bundle);
                            //清空数据
                            selectColorList.clear();
                        }
                        break;
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancelling drops the whole selection.
            selectColorList.clear();
        }
    };

    /**
     * Callbacks of the free-sample dialog opened from text_free_sample. Both actions build one
     * line tagged COLOUR, for the product and color the dialog supplies.
     */
    private FreeCardDialogView.FreeCardCallback freeCardCallback = new FreeCardDialogView.FreeCardCallback() {
        @Override
        public void onAddShopCart(Product product, ProductColor color) {
            //添加到购物车
            Logger.i(String.format("添加(%s)到购物车", product.getProductType().getValue()));
            List<ShopCartProduct> cartProductList = new ArrayList<>();
            cartProductList.add(new ShopCartProduct(product, color, ProductType.COLOUR));
            //判断是否登录
            if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                //添加到服务器
                productLogic.addProductToShopCartToServer(cartProductList);
            } else {
                //添加到本地
                productLogic.addProductToShopCartToCache(cartProductList);
                ToastUtil.getInstance().showToast("加入购物车成功");
                // 告诉购物车界面，刷新数据
                sendEmptyMessage(ProductMsgType.REFRESH_SHOP_CART);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onBuyNow(Product product, ProductColor color) {
            // The login is checked again even though the free-sample click already required it.
            Logger.i(String.format("直接购买(%s)", product.getProductType().getValue()));
            //需要判断是否已经登录
            if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                //跳转到登录界面
                ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
            } else {
                Bundle bundle = new Bundle();
                List<ShopCartProduct> temp = new ArrayList<>();
                temp.add(new ShopCartProduct(product, color, ProductType.COLOUR));
                bundle.putSerializable("shopcartList", (Serializable) temp);
                ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, OrderConfirmActivity.class, bundle);
            }
        }
    };

    /**
     * Confirm callback of the single-choice dialog for COLOUR, GIFT and BOOK. popType decides
     * between cart and order. A COLOUR product is always tagged COLOUR.
     */
    private ProductColor_Book_Gift_DialogView.Callback color_book_gift_callback = new ProductColor_Book_Gift_DialogView.Callback() {
        @Override
        public void onConfirm(Product product, ProductColor color) {
            switch (popType) {
                case POP_TYPE_ADDCART:
                    //加入购物车
                    Logger.i(String.format("添加(%s)到购物车", product.getProductType().getValue()));
                    List<ShopCartProduct> cartProductList = new ArrayList<>();
                    if (product.getProductType() == ProductType.COLOUR) {
                        cartProductList.add(new ShopCartProduct(product, color, ProductType.COLOUR));
                    } else {
                        // For GIFT or BOOK, the add-to-cart line takes the type of the product the
                        // dialog returned.
                        cartProductList.add(new ShopCartProduct(product, color, product.getProductType()));
                    }
                    //判断是否登录
                    if (App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        //添加到服务器
                        productLogic.addProductToShopCartToServer(cartProductList);
                    } else {
                        //添加到本地
                        productLogic.addProductToShopCartToCache(cartProductList);
                        ToastUtil.getInstance().showToast("加入购物车成功");
                        // 告诉购物车界面，刷新数据
                        sendEmptyMessage(ProductMsgType.REFRESH_SHOP_CART);
                    }
                    break;
                case POP_TYPE_BUYNOW:
                    //直接购买
                    //需要判断是否已经登录
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        //跳转到登录界面
                        ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, LoginActivity.class, null);
                    } else {
                        Logger.i(String.format("直接购买(%s)", product.getProductType().getValue()));
                        Bundle bundle = new Bundle();
                        List<ShopCartProduct> temp = new ArrayList<>();
                        if (product.getProductType() == ProductType.COLOUR) {
                            temp.add(new ShopCartProduct(product, color, ProductType.COLOUR));
                        } else {
                            // On the buy path, a non-COLOUR line takes currentProduct's type, not
                            // the dialog product's.
                            temp.add(new ShopCartProduct(product, color, currentProduct.getProductType()));
                        }
                        bundle.putSerializable("shopcartList", (Serializable) temp);
                        ActivityManager.getInstance().startChildActivity(ProductDetailsActivity.this, OrderConfirmActivity.class, bundle);
                    }
                    break;
            }
        }

        @Override
        public void onCancel() {

        }
    };

    //处理选中项的显示效果
    private void highlightTab(TextView item) {
        text_attribute.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_attribute.setBackgroundColor(getResources().getColor(R.color.white));
        text_colors.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_colors.setBackgroundColor(getResources().getColor(R.color.white));
        text_standard.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_standard.setBackgroundColor(getResources().getColor(R.color.white));
        text_style.setTextColor(getResources().getColor(R.color.base_text_color_default));
        text_style.setBackgroundColor(getResources().getColor(R.color.white));

        item.setTextColor(getResources().getColor(R.color.title_bar_background));
        item.setBackgroundColor(getResources().getColor(R.color.product_detail_item_select));
    }

    /**
     * Shows the popup at the bottom of the parent's window. Focus and outside-touch dismissal are
     * set after showing, and update() applies those flags to the window already on screen.
     */
    private void showAsDropDown(View parent, PopupWindow popupWindow) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //刷新状态
        popupWindow.update();
    }

    /**
     * 初始化mcs
     */
    private void initMcs() {
        // The callback is posted to the UI thread, because it touches toasts, the progress
        // indicator and activity starts.
        ChatAccountHelper.getInstance().initMcsRequest(this, new ChatAccountHelper.OnInitMcsRequestCallback() {
            @Override
            public void onInitMcsResult(final int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1805 continues the flow. Every other code shows a toast and
                        // ends it by dismissing the progress.
                        if (code == 1805) {
                            Logger.i("自动创建账号并登录IM成功，开始获取客服组");
                            // A workgroup the IM manager already holds is used directly, which
                            // skips the background fetch.
                            JXWorkgroup workgroup = JXImManager.McsUser.getInstance().isNeedRequest();
                            if (workgroup != null) {
                                requestCustomerService(workgroup.getMcsId(), workgroup.getDisplayName(), currentProduct.getShareUrl());
                            } else {
                                //获取客服组
                                fetchWorkgroupFromServer();
                            }
                        } else if (code == 1013) {
                            //appkey不存在
                            ToastUtil.getInstance().showToast("APP_KEY is not exist");
                            dismissLoadingProgress();
                        } else {
                            //请求客服失败
                            ToastUtil.getInstance().showToast("请求客服失败");
                            dismissLoadingProgress();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取客服组
     */
    private void fetchWorkgroupFromServer() {
        // The workgroup list is fetched in the background; onPostExecute then handles the result
        // on the UI thread.
        new AsyncTask<Void, Void, List<JXWorkgroup>>() {

            // Set in doInBackground and read in onPostExecute. It separates a null caused by an
            // exception from any other null.
            boolean hasException = false;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected List<JXWorkgroup> doInBackground(Void... arg0) {
                try {
                    // Any exception here is caught and turned into a null result, so nothing
                    // escapes the background thread.
                    return JXImManager.McsUser.getInstance().getCustomerServices();
                } catch (Exception e) {
                    e.printStackTrace();
                    hasException = true;
                }

                return null;
            }

            @Override
            protected void onPostExecute(List<JXWorkgroup> result) {
                if (result != null) {
                    Logger.i(String.format("获取企业下的所有客服组成功,共%s个", result.size()));
                    // The chat opens only when exactly one workgroup comes back. With zero or
                    // several, the progress indicator is closed and no chat opens.
                    if (result.size() == 1) {
                        ProductDetailsActivity.this.requestCustomerService(result.get(0).getMcsId(), result.get(0).getDisplayName(), currentProduct.getShareUrl());
                    } else {
                        dismissLoadingProgress();
                    }
                } else {
                    // A null result from the exception path shows a toast. The progress indicator
                    // is closed either way.
                    if (hasException) {
                        ToastUtil.getInstance().showToast("登录客服失败");
                    }
                    dismissLoadingProgress();
                }
            }
        }.execute();
    }

    /**
     * 请求客服
     *
     * @param mcsId 客服标识
     */
    private void requestCustomerService(String mcsId, String displayName, String productLinkUrl) {
        Logger.i(String.format("chatKey(%s)-skillsName(%s)", mcsId, displayName));
        Bundle chatBundle = new Bundle();
        chatBundle.putString("jx_username", mcsId);
        chatBundle.putString("jx_skills_displayName", displayName);
        chatBundle.putSerializable("product", currentProduct);
        final JXCommodity jxCommodity = new JXCommodity();
        jxCommodity.title = currentProduct.getName();
        jxCommodity.content = currentProduct.getDes();
        jxCommodity.url = productLinkUrl;

        if (currentProduct.getImageList() != null && !currentProduct.getImageList().isEmpty()) {
            // The image loads asynchronously, and the chat screen starts without waiting for it.
            // The bitmap reaches the commodity only if loading completes; failure or cancellation
            // leaves it without an image.
            UIL.getImageLoader().loadImage(currentProduct.getImageList().get(0).getImageUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    //保存图片并获得路径
                    jxCommodity.saveImage(ProductDetailsActivity.this, bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // The commodity is registered before the chat screen starts, so it is in place when that
        // screen opens.
        JXIMHelper.getInstance().setCommodity(jxCommodity);

        // Ends the progress shown when the service button was tapped. This is the successful end
        // of the customer-service chain.
        dismissLoadingProgress();
        ActivityManager.getInstance().startChildActivity(this, ChatMessageActivity.class, chatBundle);
    }

}
