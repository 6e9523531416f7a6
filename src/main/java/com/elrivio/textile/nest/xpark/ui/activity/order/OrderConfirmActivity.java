/*
 * Shows the cart items passed in the intent, groups them by product type, and adds up their count,
 * prices and specimen weight. The user confirms an address and an optional voucher, and the order
 * is submitted. initData starts the address-list request and, when gifts or books are present, a
 * request for the gift/book amounts. The replies arrive in handleStateMessage, which fills the
 * address and recomputes freight and the total. The sum fields, the per-type lists and the Order
 * are shared by refreshFreight, refreshTotalPrice and the confirm click. A successful submit opens
 * PaymentOrderActivity and finishes this screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.ActivityForResultCode;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyAddressAddActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.SelectAddressActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UseVouchersActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.ConfirmOrderProductItem;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class OrderConfirmActivity extends TitleBarActivity {

	private TextView text_vouchers,text_all_price,text_all_number,text_freight,text_product_total_price;
    private TextView text_name,text_phone,text_address;
	private RelativeLayout view_address_layout;
	private LinearLayout layout_product_content;
	private RelativeLayout view_vouchers,view_sample_free;
	private TextView text_vouchers_money;
	private TextView text_same_free_price;
	private Button button_add;
	private EditText edit_message;
	/**
	 * Cart entries read from the "shopcartList" extra; when it is null, initData shows no products
	 * and never computes freight or totals.
	 */
	private List<ShopCartProduct> shopCartProductList;

	/**
	 * Per-type buckets filled once in initData. refreshFreight chooses between mixed pricing and
	 * colour-only pricing by which of these lists are empty.
	 */
	private List<ShopCartProduct> giftProductList=new ArrayList<ShopCartProduct>();
	private List<ShopCartProduct> bookProductList=new ArrayList<ShopCartProduct>();
	private List<ShopCartProduct> colorProductList=new ArrayList<ShopCartProduct>();
	private List<ShopCartProduct> otherProductList=new ArrayList<ShopCartProduct>();
	/**
	 * Built up in steps: refreshAddressInfo sets the address, the gift/book reply sets the free
	 * total, and the confirm click sets everything else before submitting.
	 */
	private Order order=new Order(); //用户订单信息-传给支付界面


	/**
	 * SPECIMEN and CASHCOMMODITY entries add 1 each whatever their quantity, while the other types
	 * add their quantity. For example, a specimen of quantity 3 plus colour cards of quantity 2
	 * gives 3.
	 */
	private int selectNumber; //商品选择数量
	private double specimen_cashcommodity_sum_price; //样品现品总金额
	private double giftbag_sum_price;	//礼包总金额
	private double book_sum_price; //书籍总金额
	private double color_sum_price; //色卡总金额
	/**
	 * Set only by the gift/book reply and subtracted from the goods total in the displayed total,
	 * the voucher price and the pay total.
	 */
	private double sample_free_sum_price; //赠品减免金额
	/**
	 * Reset and recomputed on each refreshFreight once the freight parameter exists; it stays 0
	 * before that.
	 */
	private double totalFreight; //总付款运费
	/**
	 * Only SPECIMEN and CASHCOMMODITY entries add weight, and it feeds the weight-based part of
	 * the mixed freight.
	 */
	private double totalWeight; //总重量

	/**
	 * Null until a voucher comes back from UseVouchersActivity; its money is then subtracted from
	 * the displayed total and the pay total.
	 */
	private VouchersBean vouchersBean;

	/**
	 * Decides whether tapping the address area opens address selection or address creation.
	 */
	private boolean hasAddress=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI must run first because initData writes into the views it looks up.
		initUI();
		initData();
	}

	@Override
	protected void initTitleBar() {
		getTitleBarView().setTitleName("确认订单");
	}

	private void initUI() {
		setTitleBarContentView(R.layout.activity_confirm_order);
		findViewById(R.id.button_confirm).setOnClickListener(this.onClickListener);

		findViewById(R.id.view_vouchers_layout).setOnClickListener(this.onClickListener);
 		text_vouchers=(TextView)findViewById(R.id.text_vouchers);
		text_all_price=(TextView)findViewById(R.id.text_all_price);
		text_all_number=(TextView)findViewById(R.id.text_all_number);
		text_freight=(TextView)findViewById(R.id.text_freight);
		text_product_total_price=(TextView)findViewById(R.id.text_product_total_price);
		text_name=(TextView)findViewById(R.id.text_name);
		text_phone=(TextView)findViewById(R.id.text_phone);
		text_address=(TextView)findViewById(R.id.text_address);
		view_address_layout=(RelativeLayout)findViewById(R.id.view_address_layout);
		button_add=(Button)findViewById(R.id.button_add) ;

		view_address_layout.setOnClickListener(onClickListener);
		button_add.setOnClickListener(onClickListener);

		edit_message=(EditText)findViewById(R.id.edit_message);
		layout_product_content=(LinearLayout)findViewById(R.id.layout_product_content);
		view_vouchers=(RelativeLayout)findViewById(R.id.view_vouchers);
		text_vouchers_money=(TextView)findViewById(R.id.text_vouchers_money);
		view_sample_free=(RelativeLayout)findViewById(R.id.view_sample_free);
		text_same_free_price=(TextView)findViewById(R.id.text_same_free_price);

		edit_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The tip appears only when the length is exactly 45, so a paste that jumps past
				// 45 shows nothing.
				if (s.length()==45) {
					ToastUtil.getInstance().showToast(R.string.order_leve_message_tip);
				}
				
			}
		});
	}

	private void initData() {
		 // Unchecked cast of the serialized extra.
		 shopCartProductList=(List<ShopCartProduct>)getIntent().getSerializableExtra("shopcartList");
		layout_product_content.removeAllViews();
		if(shopCartProductList!=null){
			// The result comes back as the GET_USER_ADDRESS_LIST message.
			App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
			//商品分类统计信息
			//色卡，样品、现品、书籍、礼包
			for(ShopCartProduct shopCartProduct:shopCartProductList){
				View view=createProductItemView(shopCartProduct);
				layout_product_content.addView(view);
				//求金额和数量
				switch (shopCartProduct.getProductType()) {
					// Price is quantity times unit price, and weight is converted from quantity
					// using the entry's mTokg value.
					case SPECIMEN:
					case CASHCOMMODITY:
						otherProductList.add(shopCartProduct);
						selectNumber++;
						//求总价-元
						specimen_cashcommodity_sum_price+=shopCartProduct.getSelectColor().getSelectNumber()*shopCartProduct.getSelectColor().getPrice();
						totalWeight+=DataFactoryUtil.formatProductmToKg(shopCartProduct.getSelectColor().getSelectNumber(),shopCartProduct.getSelectColor().getmTokg());
						break;
					case COLOUR:
						colorProductList.add(shopCartProduct);
						selectNumber+=shopCartProduct.getSelectColor().getSelectNumber();
						color_sum_price+=shopCartProduct.getSelectColor().getSelectNumber()*shopCartProduct.getSelectColor().getPrice();
						break;
					case GIFT:
						giftProductList.add(shopCartProduct);
						selectNumber+=shopCartProduct.getSelectColor().getSelectNumber();
						// Gift and book prices are not summed here; giftbag_sum_price and
						// book_sum_price come only from the GET_SHOPCART_GIFT_BOOK_FREE_RESULT reply.
						break;
					case BOOK:
						bookProductList.add(shopCartProduct);
						selectNumber+=shopCartProduct.getSelectColor().getSelectNumber();
						break;
					default:
						break;
				}

			}

			// selectNumber is an int formatted through %s.
			text_all_number.setText( String.format("共%s件商品",selectNumber));

			// Without gifts or books the totals can be shown now; otherwise they wait for the
			// GET_SHOPCART_GIFT_BOOK_FREE_RESULT reply so the free deduction is included.
			if (giftProductList.isEmpty()&&bookProductList.isEmpty()) {
				view_sample_free.setVisibility(View.GONE);
				refreshFreight();
				refreshTotalPrice();
			}else {
				view_sample_free.setVisibility(View.VISIBLE);
				App.getInstance().getLogicManager().getProductLogic().getGiftBookFree(giftProductList, bookProductList);
			}
		}
	}

	/**
     * 自定义监听
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.view_address_layout:
				case R.id.button_add:
					//地址--存在就选地址，不存在就添加新地址
					if(hasAddress){
						// The chosen address returns in onActivityResult under this request code.
						ActivityManager.getInstance().startChildActivityForResult(OrderConfirmActivity.this,ActivityForResultCode.UPLOAD_OFFLINE_PAYBILL_ADD_ADDRESS,SelectAddressActivity.class,null);
					}else{
						Bundle bundle=new Bundle();
						bundle.putInt("address_intent_key", MyAddressAddActivity.INTENT_TYPE_ADD);
						// Started with startChildActivity rather than the for-result variant; in
						// this class, an added address is shown through the ADD_USER_ADDRESS
						// message case.
						ActivityManager.getInstance().startChildActivity(OrderConfirmActivity.this, MyAddressAddActivity.class, bundle);
					}
					break;
				case R.id.view_vouchers_layout:
					Bundle bundle=new Bundle();
					// Goods total minus the free deduction, with freight and any voucher left out.
					// For example, goods of 100 with 20 free passes 80.
					bundle.putDouble("intent_key_price",(specimen_cashcommodity_sum_price+giftbag_sum_price+book_sum_price+color_sum_price-sample_free_sum_price));
					ActivityManager.getInstance().startChildActivityForResult(OrderConfirmActivity.this,ActivityForResultCode.SELECT_VOUCHERS_ORDER_TO_BUY,UseVouchersActivity.class,bundle);
					break;
				case R.id.button_confirm:
					//验证地址
					if(order.getAddress()== null){
						ToastUtil.getInstance().showToast("请添加收货地址");
					}else {
						//获取购物车选择的商品
						order.setProductList(shopCartProductList);
						order.setOrderSelectNumber(selectNumber);  //设置订单选择的商品数量
						// Goods total only, before the free deduction and freight.
						order.setOrderProductPrice(specimen_cashcommodity_sum_price+giftbag_sum_price+book_sum_price+color_sum_price); //设置订单商品总额
						if (vouchersBean!=null) {
							// Uses the same formula as refreshTotalPrice. For example, goods 100 +
							// freight 12 − free 20 − voucher 10 = 82.
							order.setPayTotal(specimen_cashcommodity_sum_price+giftbag_sum_price+book_sum_price+color_sum_price+totalFreight-sample_free_sum_price-vouchersBean.getMoney());
						}else {
							order.setPayTotal(specimen_cashcommodity_sum_price+giftbag_sum_price+book_sum_price+color_sum_price+totalFreight-sample_free_sum_price);
						}
						order.setOrderFreight(totalFreight); //设置运费
						order.setLeaveMessage(edit_message.getText().toString().trim()); //用于留言备注
						order.setVouchersBean(vouchersBean);
						// The SUBMIT_ORDER message case dismisses this progress.
						showLoadingProgress();
						App.getInstance().getLogicManager().getProductLogic().submitOrder(order);
					}
					
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the previous address and voucher stay in place.
		if(resultCode== Activity.RESULT_OK){
			switch (requestCode) {
				case ActivityForResultCode.UPLOAD_OFFLINE_PAYBILL_ADD_ADDRESS:
					//地址
					AddressDetailInfor addressDetailInfor=(AddressDetailInfor)data.getSerializableExtra("data");
					refreshAddressInfo(addressDetailInfor);
					break;

				case ActivityForResultCode.SELECT_VOUCHERS_ORDER_TO_BUY:
					//代金券
					vouchersBean=(VouchersBean)data.getSerializableExtra("data");

					// A voucher changes only the total, so freight is not recomputed here.
					if (vouchersBean!=null) {
						view_vouchers.setVisibility(View.VISIBLE);
						Logger.i("选择的代金券："+vouchersBean.getCode());
						text_vouchers.setText("-￥"+vouchersBean.getMoney());
						text_vouchers_money.setText("-￥"+vouchersBean.getMoney());

						//计算费用
						Logger.i("-----计算总费用-----");
						refreshTotalPrice();
					}
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		// Reused across cases: first for the reply, then for the payment extras.
		Bundle bundle = null;
		boolean success = false;
		switch (message.what) {
			case ProductMsgType.SUBMIT_ORDER: //提交订单结果
				dismissLoadingProgress();
				bundle=(Bundle)message.obj;
				success=bundle.getBoolean("success");
				if(success){
					// The server-issued id and code are copied onto the order before it goes to
					// the payment screen.
					order.setOrderId(bundle.getInt("order_id"));
					order.setOrderCode(bundle.getString("order_code"));
					bundle=new Bundle();
					bundle.putSerializable("intent_key_data_payment_order", order);
					bundle.putInt("intent_key_entrance_payment_activity",PaymentOrderActivity.INTENT_VALUES_ENTRANCE_SHOPCART);
					ActivityManager.getInstance().startChildActivity(OrderConfirmActivity.this,PaymentOrderActivity.class,bundle);
					// Finishing removes this screen, so going back from payment does not return to
					// the confirmation.
					finish();
				}else{
					ToastUtil.getInstance().showToast(bundle.getString("message"));
				}
				break;

			case SystemMsgType.GET_USER_ADDRESS_LIST: //地址列表
				dismissLoadingProgress();
				bundle=(Bundle)message.obj;
				success=bundle.getBoolean("success");
					if(success){
						List<AddressDetailInfor> addressDetailInforList=(List<AddressDetailInfor>)bundle.getSerializable("list");
						// An empty list leaves hasAddress false. Otherwise the first checked
						// address is shown; if none is checked, hasAddress becomes true while the
						// order still has no address.
						if (addressDetailInforList!=null && !addressDetailInforList.isEmpty()) {
							hasAddress=true;
							for(AddressDetailInfor addressDetailInfor:addressDetailInforList){
								if(addressDetailInfor.isCheck()){
									refreshAddressInfo(addressDetailInfor);
									break;
								}
							}
						}
					}
				break;
			// The freight parameter has just become available, so the freight computation that
			// refreshFreight deferred is redone along with the total.
			case ProductMsgType.GET_ORDER_PRODUCT_FREIGHT: //运费参数更新
				refreshFreight();
				refreshTotalPrice();
				break;

			// Gift and book prices come only from this reply; they are never summed locally in
			// initData.
			case ProductMsgType.GET_SHOPCART_GIFT_BOOK_FREE_RESULT: //赠品运费
				bundle=(Bundle)message.obj;
				book_sum_price=bundle.getDouble("book_sum_price");
				giftbag_sum_price=bundle.getDouble("giftbag_sum_price");
				sample_free_sum_price=bundle.getDouble("sample_free_sum_price");
				text_same_free_price.setText("-￥"+sample_free_sum_price);
				order.setOrderSampleFreeTotal(sample_free_sum_price);  //设置赠品運費
				refreshFreight();
				refreshTotalPrice();
				break;
			case SystemMsgType.ADD_USER_ADDRESS: //默认地址
				bundle=(Bundle)message.obj;
				success=bundle.getBoolean("success");
				if(success){
					hasAddress=true;
					AddressDetailInfor addressDetailInfor=(AddressDetailInfor)bundle.getSerializable("result");
					refreshAddressInfo(addressDetailInfor);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 地址信息
	 */
	private void refreshAddressInfo(AddressDetailInfor addressDetailInfor){
		// A null address is ignored, and province, city, county and detail are joined without
		// separators.
		if(addressDetailInfor!=null){
			view_address_layout.setVisibility(View.VISIBLE);
			button_add.setVisibility(View.GONE);
			text_address.setText(addressDetailInfor.getProvince().getName() + addressDetailInfor.getCity().getName() + addressDetailInfor.getCounty().getName() + addressDetailInfor.getDetailAddress());
			text_name.setText(addressDetailInfor.getName());
			text_phone.setText(addressDetailInfor.getMobileNumber());
			// Storing the address here is what lets the confirm click submit.
			order.setAddress(addressDetailInfor);
		}
	}

	/**
	 * 重新计算运费
	 */
	private void refreshFreight(){
		//运费参数尚未获取时先请求
		if (App.getInstance().getLogicManager().getProductLogic().getFreightParameter() == null) {
			// The freight stays as it was until the parameter arrives; the GET_ORDER_PRODUCT_FREIGHT reply calls this
			// method again.
			App.getInstance().getLogicManager().getProductLogic().getOrderProductFreight();
		} else {
			// Reset so that repeated calls from the replies do not add freight twice.
			totalFreight = 0;
			// The colour-only branch runs only when there are colour cards and nothing else; every
			// other mix, including an empty colour list, is priced here.
			if (colorProductList.isEmpty() || !otherProductList.isEmpty() || !giftProductList.isEmpty()||! bookProductList.isEmpty()) {
				//混合购买
				int colorNumber=0;
				//色卡
				for (ShopCartProduct colorProduct : colorProductList) {
					colorNumber+=colorProduct.getSelectColor().getSelectNumber();
				}
				// Each colour card beyond the free allowance adds 1. For example, 7 cards with 5
				// free adds 2.
				if (colorNumber > App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getMaxFreeColor()) {
					totalFreight += (colorNumber - App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getMaxFreeColor());
				}
				Logger.i("混合购买，运费(色卡)："+totalFreight );
				//礼包
				double giftFreight = 0.0;
				if (!giftProductList.isEmpty()) {
					for (ShopCartProduct giftProduct : giftProductList) {
						// Gift freight is charged per unit of quantity.
						giftFreight+= giftProduct.getSelectColor().getSelectNumber()*(App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getGiftFreight());
					}
					totalFreight +=giftFreight;
				}
				Logger.i("混合购买，运费(礼包)："+giftFreight );
				//样册
				double bookFreight = 0.0;
				if (!bookProductList.isEmpty()) {
					for (ShopCartProduct bookProduct : bookProductList) {
						bookFreight += bookProduct.getSelectColor().getSelectNumber()*(App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getBookFreight());
					}
					totalFreight +=bookFreight;
				}
				Logger.i("混合购买，运费(样册)："+bookFreight );

				//（米样和现货）
				Logger.i("总重量："+totalWeight);
				// Specimens and stock goods are priced by their total weight through the freight
				// parameter.
				totalFreight += DataFactoryUtil.formatProductFreight(totalWeight, App.getInstance().getLogicManager().getProductLogic().getFreightParameter());
				Logger.i("混合购买，运费(色卡+礼包+样册+米样+现货)："+totalFreight );
			} else {
                //单独只买色卡
				if (selectNumber > App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getMaxFreeColor()) {
					totalFreight = App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getBaseFreight()+(selectNumber - App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getMaxFreeColor());
				} else {
					totalFreight = App.getInstance().getLogicManager().getProductLogic().getFreightParameter().getBaseFreight();
				}
			   Logger.i("单独购买色卡，运费："+totalFreight );
			}
			Logger.i("总付款运费："+totalFreight);
			text_freight.setText(DataFactoryUtil.formatPrice2(totalFreight));
		}
	}

	/**
	 * 合计金额=商品总额-赠品减免-代金券 + 运费
	 */
	private void refreshTotalPrice(){
		// The goods subtotal is shown before the free deduction, freight and voucher are applied.
		double total=specimen_cashcommodity_sum_price+giftbag_sum_price+book_sum_price+color_sum_price;
		text_product_total_price.setText(DataFactoryUtil.formatPrice2(total));
		if (vouchersBean!=null) {
			total=total-sample_free_sum_price+totalFreight-vouchersBean.getMoney();
		}else {
			total=total-sample_free_sum_price+totalFreight;
		}
		SpannableString ssPrice = new SpannableString("合计：" + DataFactoryUtil.formatPrice2(total));
		// The span covers the three-character label prefix, so only the amount keeps the view's
		// own colour.
		ssPrice.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.base_text_color_default)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text_all_price.setText(ssPrice);
	}
	
	/**
	 * 产品信息
	 */
	private View createProductItemView(ShopCartProduct shopCartProduct) {
		// Each cart entry gets its own row view in layout_product_content.
		ConfirmOrderProductItem view = new ConfirmOrderProductItem(this);
		view.setProductData(shopCartProduct);
		return view;
	}
}
