/*
 * Shows the shipping details of an order passed in the launching intent. The order code is shown
 * at once, and a logistics request is sent through the product logic while a loading indicator
 * runs. The reply arrives later as a state message whose bundle fills in the carrier name and
 * tracking number. If the reply reports failure, a toast is shown and the screen closes.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

/**
 * 查看物流
 * 
 */
public class LogisticsOrderActivity extends TitleBarActivity {
	private TextView text_logistics_name, text_order_number, text_logistics_number, text_logistics_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run before initData, because initData writes into the text views that initUI
		// looks up.
		initUI();
		initData();
	}

	@Override
	protected void initTitleBar() {
		getTitleBarView().setTitleName("查看物流");
	}

	private void initUI() {
		setTitleBarContentView(R.layout.activity_logistics_order);

		text_logistics_name = (TextView) findViewById(R.id.text_logistics_name);
		text_order_number = (TextView) findViewById(R.id.text_order_number);
		text_logistics_number = (TextView) findViewById(R.id.text_logistics_number);
		text_logistics_mobile = (TextView) findViewById(R.id.text_logistics_mobile);
	}


	private void initData() {
		Order order = (Order) getIntent().getSerializableExtra("order");
		// Without an "order" extra, no request is sent and no loading indicator appears, so the
		// screen keeps only its static layout.
		if(order != null) {
			text_order_number.setText("订单号：" + order.getOrderCode());
			// This progress indicator is dismissed only when message GET_ORDER_LOGISTICS_INFORMATION arrives.
			showLoadingProgress();
			App.getInstance().getLogicManager().getProductLogic().getOrderLogisticsInformation(order);
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// result of the order logistics information request
		case ProductMsgType.GET_ORDER_LOGISTICS_INFORMATION:
			dismissLoadingProgress();
			// The reply is read as a Bundle holding a "success" flag and, on success, the
			// "logistics_code" and "logistics_company" strings.
			Bundle bundle = (Bundle) msg.obj;
			boolean success = bundle.getBoolean("success");
			if(success){
				text_logistics_number.setText("快递单号：" + bundle.getString("logistics_code"));
				text_logistics_name.setText(bundle.getString("logistics_company"));
			}else{
				ToastUtil.getInstance().showToast("还没有物流消息哦~");
				// Closing on failure leaves no half-filled screen behind the toast.
				finish();
			}
			break;
		}
	}
}
