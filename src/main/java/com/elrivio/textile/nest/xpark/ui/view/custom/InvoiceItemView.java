/*
 * A list row that inflates its item layout, hides the layout's check view, and fills order code,
 * amount and time from one invoice order record passed to setInvoiceData.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.HaveInvoiceData;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

public class InvoiceItemView extends RelativeLayout{
    /**订单编号、金额、日期*/
    private TextView text_order_code,text_order_time,text_order_price;

    public InvoiceItemView(Context context) {
        super(context);
        initUI();
    }

    public InvoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public InvoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI(){
        View.inflate(getContext(), R.layout.view_none_invoice_item, this);
        text_order_code = (TextView) findViewById(R.id.text_order_code);
        text_order_time = (TextView) findViewById(R.id.text_order_time);
        text_order_price = (TextView) findViewById(R.id.text_order_price);
        // GONE hides the inflated check view and also removes its layout space, so the row shows
        // the three texts only.
        findViewById(R.id.check).setVisibility(GONE);
    }

    /**
     * Every constructor runs initUI first, so the text views exist here; data must be non-null
     * because each getter is called on it directly.
     */
    public void setInvoiceData(HaveInvoiceData.InvoiceOrderData data){
        text_order_code.setText(getContext().getString(R.string.format_order_code,data.getOrderCode()));
        // The amount joins a fixed label with the pay total from DataFactoryUtil.formatPrice2,
        // while the order code line goes through a string resource format.
        text_order_price.setText("金额" + DataFactoryUtil.formatPrice2(data.getPayTotal()));
        text_order_time.setText(data.getTime());
    }

}
