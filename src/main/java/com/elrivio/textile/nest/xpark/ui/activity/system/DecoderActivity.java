/*
 * Scans QR codes with the camera and routes product links to the matching product screen. The
 * camera preview runs between onResume and onPause, while a line image sweeps over the viewfinder.
 * onQRCodeRead handles each decoded text and stops the preview afterwards, so at most one code is
 * handled per resume. Texts with either recognised site prefix are split on "/" into a product
 * type and an id; any other non-empty text is shown as a toast.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.galtevik.library.view.QRCodeReaderView;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductSpotActivity;

public class DecoderActivity extends TitleBarActivity {

    private QRCodeReaderView mydecoderview;
    private ImageView line_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();

    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("二维码扫描");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mydecoderview.getCameraManager().startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.getCameraManager().stopPreview();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setTitleBarContentView(R.layout.activity_decoder);

        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(onQRCodeReadListener);
        line_image = (ImageView) findViewById(R.id.red_line_image);


        // Moves the line vertically from the top to 90% of the parent's height, with x fixed.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        // -1 is Animation.INFINITE; with REVERSE the line sweeps down and back, 1500 ms each way.
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        line_image.setAnimation(mAnimation);


    }

    private QRCodeReaderView.OnQRCodeReadListener onQRCodeReadListener = new QRCodeReaderView.OnQRCodeReadListener() {
        @Override
        public void onQRCodeRead(String text, PointF[] points) {

            Logger.i("二维码扫描结果：" + text);
            if (!TextUtils.isEmpty(text)) {
                if (text.startsWith("http://www.shop-one.example") || text.startsWith("http://www.shop-two.example")) {
                    // 链接末尾两段为商品类型和商品id
                    String[] data = text.split("/");
                    int size = data.length;
                    // The host part alone splits into three pieces ("http:", "", host), so size >
                    // 3 means at least one path segment follows. A text ending ".../T/42" gives T
                    // as the type and 42 as the id.
                    if (size > 3) {

                        Bundle bundle = new Bundle();
                        ProductType productType = ProductType.parseFrom(data[size - 2]);
                        // A last segment that is not a whole number is shown as text and opens nothing.
                        int productId;
                        try {
                            productId = Integer.valueOf(data[size - 1]);
                        } catch (NumberFormatException e) {
                            ToastUtil.getInstance().showToast(text);
                            mydecoderview.getCameraManager().stopPreview();
                            return;
                        }
                        Product product = new Product();
                        product.setId(productId);
                        product.setProductType(productType);

                        // SPECIMEN, COLOUR, GIFT and BOOK open ProductDetailsActivity under
                        // "intent_key_product", and CASHCOMMODITY opens ProductSpotActivity under
                        // "intent_key_spot_product". Any other type opens nothing.
                        switch (productType) {
                            case SPECIMEN:
                            case COLOUR:
                            case GIFT:
                            case BOOK:
                                bundle.putSerializable("intent_key_product", product);
                                ActivityManager.getInstance().startChildActivity(DecoderActivity.this, ProductDetailsActivity.class, bundle);
                                break;

                            case CASHCOMMODITY:
                                bundle.putSerializable("intent_key_spot_product", product);
                                ActivityManager.getInstance().startChildActivity(DecoderActivity.this, ProductSpotActivity.class, bundle);
                                break;

                        }

                    }

                } else {
                    ToastUtil.getInstance().showToast(text);
                }
            }

            // Reached for every outcome except the early return above, which stops the preview
            // itself. Empty text also ends up here.
            mydecoderview.getCameraManager().stopPreview();

        }

        @Override
        public void cameraNotFound() {
            ToastUtil.getInstance().showToast(R.string.camera_not_found);
        }

        // Frames without a code are ignored, so scanning continues.
        @Override
        public void QRCodeNotFoundOnCamImage() {

        }

        @Override
        public void onCameraConnectFailed() {
            ToastUtil.getInstance().showToast(R.string.connect_camera_failed);
        }
    };
}
