/*
 * Collects invoice details for a list of orders passed in the launching intent, validates them,
 * and submits them through the system logic. onCreate inflates the views in initUI before initData
 * reads the "orderList" extra, and closes the screen if that extra is missing or empty. The submit
 * button runs isCheckVaules and, only when it passes, sends the trimmed field values with the
 * order list to getInvoiceInfo. The result arrives later as a GET_SAVE_INIVOICE_RESULT message in
 * handleStateMessage, which closes the screen on success and leaves it open for a retry on
 * failure.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.ui.library.util.RegularUtil;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class EditInvoiceActivity extends TitleBarActivity {

    /**
     * Holds its own copy of the orders from the intent; initData replaces its contents, and every
     * submit sends it unchanged.
     */
    private List<Order> currentOrderList = new ArrayList<>();

    private EditText edit_company;
    private EditText edit_taxpayer;
    private EditText edit_address;
    private EditText edit_phone;
    private EditText edit_card;
    private EditText edit_bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }


    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("索取发票");
    }

    private void initUI() {
            // The content layout must be set before the findViewById calls below, or they would
            // find no views.
            setTitleBarContentView(R.layout.activity_edit_invoice);
        findViewById(R.id.button_submit).setOnClickListener(onClickListener);
        edit_company = (EditText) findViewById(R.id.edit_company);
        edit_taxpayer = (EditText) findViewById(R.id.edit_taxpayer);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_card = (EditText) findViewById(R.id.edit_card);
        edit_bank_name = (EditText) findViewById(R.id.edit_bank_name);
    }

    private void initData() {
        // The extra is cast without a type check, so the caller must put a serializable List of
        // Order under this key.
        List<Order> temp = (List<Order>) getIntent().getSerializableExtra("orderList");
        if (temp != null && !temp.isEmpty()) {
            currentOrderList.clear();
            currentOrderList.addAll(temp);
        } else {
            ToastUtil.getInstance().showToast("订单选择有误~");
            // finish only schedules the close, so onCreate still returns normally, with
            // currentOrderList left empty.
            finish();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isCheckVaules()) {
                // The bank name is passed before the account number, which is the reverse of the
                // order the fields are declared and checked in.
                App.getInstance().getLogicManager().getSystemLogic()
                        .getInvoiceInfo(
                                currentOrderList,
                                edit_company.getText().toString().trim(),
                                edit_taxpayer.getText().toString().trim(),
                                edit_address.getText().toString().trim(),
                                edit_phone.getText().toString().trim(),
                                edit_bank_name.getText().toString().trim(),
                                edit_card.getText().toString().trim()
                        );
            }
        }


    };

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case SystemMsgType.GET_SAVE_INIVOICE_RESULT:
                // Expects obj to hold a Boolean, which is unboxed here; on failure the entered
                // values stay in place so the user can resubmit.
                if ((boolean) message.obj) {
                    ToastUtil.getInstance().showToast("请求已提交");
                    finish();
                } else {
                    ToastUtil.getInstance().showToast("请求提交失败,请稍后重试");
                }
                break;
            default:
                break;
        }
    }


    /*判断输入框内容是否合法*/
    private boolean isCheckVaules() {
        // The checks stop at the first failure, so each tap shows at most one toast, in this
        // order: company, taxpayer number, address, phone, phone format, bank, account.
        boolean isValid = false;
        if (TextUtils.isEmpty(edit_company.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写公司名称");
        } else if (TextUtils.isEmpty(edit_taxpayer.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写纳税人识别号");
        } else if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写地址");
        } else if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写电话");
        } else if (!RegularUtil.isMobileExact(edit_phone.getText().toString().trim()) && !RegularUtil.isTel(edit_phone.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写有效电话号码");
        } else if (TextUtils.isEmpty(edit_bank_name.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写开户行");
        } else if (TextUtils.isEmpty(edit_card.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写账号");
        } else {
            isValid = true;
        }
        return isValid;
    }
}
