/*
 * Shows a bulk-order form for one product passed in the intent and sends the filled-in request to
 * the product logic. initUI must run before initData, because initData writes the product picture,
 * title, description and a grid of colour swatches into the views that initUI looks up. Each
 * swatch row reports taps to one shared listener, and that listener keeps selectColorList in step
 * with what is picked. The submit listener checks the fields one after another and then calls
 * submitBigProduct with the picked colours and the trimmed texts. The detail reply fills
 * detailResult, and the submit check uses it to enforce the minimum quantity once it has arrived.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.BigProductDetailResult;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.LargeOrderSelectColorView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulk-order form for one product taken from the intent. Detail data arrives later as message
 * GET_BIG_PRODUCT_DETAIL_RESULT and the submit result as SUBMIT_BIG_PRODUCT_INFORMATION_RESULT, both through handleStateMessage.
 */
public class LargeOrderActivity extends TitleBarActivity {
    /**
     * Key of the Serializable Product extra; initData uses the product without a null check, so
     * every caller must put it in the intent.
     */
    public static final String INTENT_DATA_KEY_PRODUCT = "intent_data_key_product";

    private LinearLayout view_select_color_layout;
    private ImageView image_banner, image_picture;
    private TextView text_title, text_des, text_price, text_time, text_customSer_mobile, text_wechat_number, text_start_number;
    private EditText edit_number, edit_color, edit_price, edit_time, edit_des, edit_brand, edit_name, edit_phone, edit_address;
    private Product product;
    /**
     * Stays null until a successful detail reply arrives; while it is null the submit check skips
     * the minimum-quantity rule.
     */
    private BigProductDetailResult detailResult;
    /**
     * All colours of the product, refilled from the product in initData and laid out in rows by
     * initColorData.
     */
    private List<ProductColor> colorList = new ArrayList<>();
    /**
     * Colours currently toggled on in the swatch grid; on submit each one gets the entered
     * quantity.
     */
    private List<ProductColor> selectColorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData writes into views that initUI finds, so swapping these calls
        // would dereference null fields.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("我要订大货");
    }

    private void initUI() {
        // The layout goes in through the base class's title-bar container, and it must be in place
        // before the findViewById lookups below.
        setTitleBarContentView(R.layout.activity_large_order);

        view_select_color_layout = (LinearLayout) findViewById(R.id.view_select_color_layout);
        image_banner = (ImageView) findViewById(R.id.image_banner);
        image_picture = (ImageView) findViewById(R.id.image_picture);
        text_title = (TextView) findViewById(R.id.text_title);
        text_des = (TextView) findViewById(R.id.text_des);
        text_price = (TextView) findViewById(R.id.text_price);
        text_time = (TextView) findViewById(R.id.text_time);
        text_customSer_mobile = (TextView) findViewById(R.id.text_customSer_mobile);
        text_wechat_number = (TextView) findViewById(R.id.text_wechat_number);
        text_start_number = (TextView) findViewById(R.id.text_start_number);

        edit_number = (EditText) findViewById(R.id.edit_number);
        edit_color = (EditText) findViewById(R.id.edit_color);
        edit_price = (EditText) findViewById(R.id.edit_price);
        edit_time = (EditText) findViewById(R.id.edit_time);
        edit_des = (EditText) findViewById(R.id.edit_des);
        edit_brand = (EditText) findViewById(R.id.edit_brand);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_address = (EditText) findViewById(R.id.edit_address);

        // The submit button is the only clickable control wired here; swatch taps come through
        // selectColorListener.
        findViewById(R.id.button_submit).setOnClickListener(onClickListener);
    }

    private void initData() {
        // The product comes from the caller's intent extra and is used directly by everything
        // below.
        product = (Product) getIntent().getSerializableExtra(INTENT_DATA_KEY_PRODUCT);

        // The reply to this request is handled in handleStateMessage under GET_BIG_PRODUCT_DETAIL_RESULT, which fills
        // price, delivery time, start number and contacts.
        App.getInstance().getLogicManager().getProductLogic().getBigProductDetail(product);
        // The first image list element supplies the picture. An empty list shows the
        // default picture.
        UIL.display(product.getImageList().isEmpty() ? "" : product.getImageList().get(0).getImageUrl(), image_picture, UIL.getOption(R.drawable.default_product));
        text_title.setText(product.getName());
        text_des.setText(product.getDes());

        // Clearing first makes colorList mirror exactly the product's colours rather than piling
        // up on top of earlier entries.
        colorList.clear();
        colorList.addAll(product.getColorList());
        initColorData();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            // GET_BIG_PRODUCT_DETAIL_RESULT carries a Bundle with "success" and a serialized "result".
            case ProductMsgType.GET_BIG_PRODUCT_DETAIL_RESULT: {
                Bundle bundle = (Bundle) message.obj;
                // On failure, or on a null result, the detail views keep their layout defaults and
                // detailResult stays null.
                boolean success = bundle.getBoolean("success");
                if (success) {
                    detailResult = (BigProductDetailResult) bundle.getSerializable("result");
                    if (detailResult != null) {
                        UIL.display(detailResult.getBannerUrl(), image_banner, UIL.getOption(R.drawable.default_banner_child));
                        text_price.setText(DataFactoryUtil.formatPrice(detailResult.getBigPrice(), detailResult.getSaleUnit()));
                        text_time.setText(String.format("货期：%s天", detailResult.getDeliveryTime()));
                        text_start_number.setText("起定量：" + detailResult.getStartNumber() + "米/色");
                        text_customSer_mobile.setText(String.format("你的专属找布客服：%s", detailResult.getCustomerService_mobile()));
                        text_wechat_number.setText(detailResult.getCustomerService_wechat());
                    }
                }
            }
            break;
            case ProductMsgType.SUBMIT_BIG_PRODUCT_INFORMATION_RESULT: {
                // SUBMIT_BIG_PRODUCT_INFORMATION_RESULT carries a plain Boolean. Success closes the screen; failure keeps the form
                // so it can be sent again.
                boolean success = (Boolean) message.obj;
                if (success) {
                    ToastUtil.getInstance().showToast("您的需求已经提交，Xpark 客服人员会及时与您联系");
                    finish();
                } else {
                    ToastUtil.getInstance().showToast("提交失败，请稍后重试");
                }
            }
            break;
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order and the first one that fails shows its toast and stops the
            // submit. The colour rule passes with either typed colour text or at least one picked
            // swatch.
            if (TextUtils.isEmpty(edit_color.getText().toString().trim()) && selectColorList.isEmpty()) {
                ToastUtil.getInstance().showToast("请选择所要颜色");
            } else if (TextUtils.isEmpty(edit_number.getText().toString())) {
                ToastUtil.getInstance().showToast("请填写有效起定量");
            } else if (edit_number.getText().toString().length() > 9) {
                ToastUtil.getInstance().showToast("请填写有效起定量");
            } else if (detailResult != null && Integer.parseInt(edit_number.getText().toString()) < detailResult.getStartNumber()) {
                ToastUtil.getInstance().showToast("购买数量小于起定量");
            } else if (TextUtils.isEmpty(edit_time.getText().toString().trim())) {
                ToastUtil.getInstance().showToast("请填写货期时间");
            } else if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                ToastUtil.getInstance().showToast("请填写联系人");
            } else if (!DataFactoryUtil.isMobilePhoneNumber(edit_phone.getText().toString().trim())) {
                // invalid phone number: nothing is submitted
            } else if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
                ToastUtil.getInstance().showToast("请填写详细地址");
            } else {
                // One quantity applies to every picked colour; with two swatches and an entry of
                // 300, both colours get 300.
                int number = Integer.parseInt(edit_number.getText().toString());
                for (ProductColor productColor : selectColorList) {
                    productColor.setSelectNumber(number);
                }
                // Both the picked swatches and the free-text colour are sent. The reply comes back
                // as SUBMIT_BIG_PRODUCT_INFORMATION_RESULT.
                App.getInstance().getLogicManager().getProductLogic().submitBigProduct(product, selectColorList,
                        edit_color.getText().toString().trim(), edit_price.getText().toString().trim(), edit_time.getText().toString().trim(),
                        edit_des.getText().toString().trim(), edit_brand.getText().toString().trim(), edit_name.getText().toString().trim(),
                        edit_phone.getText().toString().trim(), edit_address.getText().toString().trim());
            }
        }
    };

    private void initColorData() {
        // seven colors per row
        int size = colorList.size(), rows;
        // Ceiling division by seven: 15 colours give 15 % 7 = 1, so 3 rows; 14 give exactly 2
        // rows; 0 colours give 0 rows and add nothing.
        if ((size % 7) > 0) {
            rows = (size / 7) + 1;
        } else {
            rows = size / 7;
        }
        for (int i = 0; i < rows; i++) {
            LargeOrderSelectColorView view = new LargeOrderSelectColorView(this);
            // Slots past the end of the list get null. With 15 colours, row 2 holds index 14 in
            // slot 0, and slots 1 to 6 are null.
            ProductColor color0 = i * 7 < size ? colorList.get(i * 7) : null;
            ProductColor color1 = i * 7 + 1 < size ? colorList.get(i * 7 + 1) : null;
            ProductColor color2 = i * 7 + 2 < size ? colorList.get(i * 7 + 2) : null;
            ProductColor color3 = i * 7 + 3 < size ? colorList.get(i * 7 + 3) : null;
            ProductColor color4 = i * 7 + 4 < size ? colorList.get(i * 7 + 4) : null;
            ProductColor color5 = i * 7 + 5 < size ? colorList.get(i * 7 + 5) : null;
            ProductColor color6 = i * 7 + 6 < size ? colorList.get(i * 7 + 6) : null;
            view.setDataColors(color0, color1, color2, color3, color4, color5, color6);
            // Every row shares one listener, so selections from all rows collect into the single
            // selectColorList.
            view.setSelectColorListener(selectColorListener);
            view_select_color_layout.addView(view);
        }
    }

    private LargeOrderSelectColorView.SelectColorListener selectColorListener = new LargeOrderSelectColorView.SelectColorListener() {
        @Override
        public void onSelectColorListener(ProductColor productColor, boolean action) {
            // Null guard for the empty trailing slots that initColorData passes to a row.
            if (productColor != null) {
                if (action) {
                    // A true action adds the colour and a false one removes the first equal entry,
                    // so the list follows each swatch's toggle state.
                    selectColorList.add(productColor);
                } else {
                    selectColorList.remove(productColor);
                }
            }
        }
    };


}
