/*
 * Collects a free-text evaluation of an order in five fields and submits it with orderEvaluation.
 * The order comes from the launching intent's "order" extra. Pressing the complete button runs
 * checkValues, which reads the fields into member strings, and only then sends them. The
 * GET_ORDER_EVALUATION_RESULT reply either closes the screen after a success toast or shows the
 * returned error text.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * 订单商品评价
 */
public class EvaluationProductActivity extends TitleBarActivity{

    /**
     * Read once in initData from the launching intent and passed unchanged with each submission.
     */
    private Order currentOrder;

    private EditText edit_quality, edit_product, edit_logistics, edit_time, edit_other;
    /**
     * Filled by checkValues on each click; the submit call reads them right after checkValues
     * returns true, so that order must be kept.
     */
    private String quality, product, logistics, time, other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("我的评价");
    }

    // 界面部分
    private void initUI() {
        setTitleBarContentView(R.layout.activity_evaluation_product);
        edit_quality = (EditText) findViewById(R.id.edit_quality);
        edit_product = (EditText) findViewById(R.id.edit_product);
        edit_logistics = (EditText) findViewById(R.id.edit_logistics);
        edit_time = (EditText) findViewById(R.id.edit_time);
        edit_other = (EditText) findViewById(R.id.edit_other);
        findViewById(R.id.button_complete).setOnClickListener(onClickListener);
    }

    private void initData() {
        currentOrder = (Order) getIntent().getSerializableExtra("order");
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case ProductMsgType.GET_ORDER_EVALUATION_RESULT:
                Bundle bundle = (Bundle) message.obj;
                if (bundle.getBoolean("success")) {
                    ToastUtil.getInstance().showToast("评价成功");
                    finish();
                } else {
                    // On failure the screen stays open with the entered text, so the user can
                    // press complete again.
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                }
                break;
        }
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless checkValues passes; each press sends a new request, with no
            // progress dialog shown.
            if (checkValues()) {
                App.getInstance().getLogicManager().getProductLogic().orderEvaluation(
                        currentOrder, quality, product, logistics, time, other
                );
            }
        }
    };

    /**
     * 检查数据
     */
    private boolean checkValues() {
        // Each field is trimmed, so text made only of spaces counts as empty and is sent as an
        // empty string.
        quality = edit_quality.getText().toString().trim();
        product = edit_product.getText().toString().trim();
        logistics = edit_logistics.getText().toString().trim();
        time = edit_time.getText().toString().trim();
        other = edit_other.getText().toString().trim();

        boolean result = true;
        // Submission is refused only when all five fields are empty; any one filled field is
        // enough, so text in only the other field passes and the remaining four go out empty.
        if (TextUtils.isEmpty(quality) && TextUtils.isEmpty(product) && TextUtils.isEmpty(logistics)
                && TextUtils.isEmpty(time) && TextUtils.isEmpty(other)) {
            result = false;

            ToastUtil.getInstance().showToast("评价内容不能为空哦~");
        }
        return result;
    }
}
