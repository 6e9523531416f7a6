/*
 * Shows a list of Order objects as list rows, each with the order code, status, item count, total
 * price, its products and a set of action buttons. refreshData stores an order type and redraws
 * all rows. getView reuses rows through a ViewHolder kept as the view tag, fills in the text,
 * rebuilds the product rows and picks which buttons show from that type. Every button is tagged
 * with its row's order and shares one click listener, which sends each click by view id to the
 * matching OnOrderItemListener callback.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.ui.view.custom.OrderProductListContentView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.List;

/**
 * 所有订单常规适配器
 */
public class OrderStatusAllAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so later changes to it show after
     * notifyDataSetChanged; getCount and getView call methods on it, so it must not be null.
     */
    private List<Order> dataList;
    /**
     * Chooses which buttons show in getView. It starts at 0, which matches no case there, so until
     * refreshData is called buttons keep the layout's visibility or whatever a recycled row last
     * had.
     */
    private int orderType;
    /**
     * May be null; every click path checks it before calling, so clicks then do nothing.
     */
    private OnOrderItemListener onOrderItemListener;

    public OrderStatusAllAdapter(List<Order> dataList, OnOrderItemListener onOrderItemListener) {
        this.dataList = dataList;
        this.onOrderItemListener = onOrderItemListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id; getItem returns null, so the order reaches callers
        // only through the button tags.
        return i;
    }

    /**
     * The list itself is unchanged; the redraw makes every visible row call getView again and
     * apply the new button set.
     */
    public void refreshData(int orderType) {
        this.orderType = orderType;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; its child lookups are done
        // once and cached in the holder, so later binds skip findViewById.
        if (view == null) {
            view = App.getInstance().getLayoutInflater().inflate(R.layout.view_order_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.view_product_content = (LinearLayout) view.findViewById(R.id.view_product_content);//订单商品列表
            viewHolder.text_order_number = (TextView) view.findViewById(R.id.text_order_number);//订单号
            viewHolder.text_order_state = (TextView) view.findViewById(R.id.text_order_state);//订单状态
            viewHolder.text_total_price = (TextView) view.findViewById(R.id.text_total_price);//商品总价
            viewHolder.text_total_number = (TextView) view.findViewById(R.id.text_total_number);//商品数量
            viewHolder.button_cancel_order = (TextView) view.findViewById(R.id.button_cancel_order);//取消订单
            viewHolder.button_return_order = (TextView) view.findViewById(R.id.button_return_order);//申请退换货
            viewHolder.button_logistics_order = (TextView) view.findViewById(R.id.button_logistics_order);//查看物流
            viewHolder.button_evaluation_order = (TextView) view.findViewById(R.id.button_evaluation_order);//评价
            viewHolder.button_sure_order = (TextView) view.findViewById(R.id.button_sure_order);//确认收货
            viewHolder.button_pay_order = (TextView) view.findViewById(R.id.button_pay_order);//付款
            viewHolder.button_buy_again = (TextView) view.findViewById(R.id.button_buy_again);//再次购买
            viewHolder.button_delete_order = (TextView) view.findViewById(R.id.button_delete_order);//删除订单

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Everything below runs on every bind, new or recycled, so each field must be set here, or
        // the old order's values would stay on the row.
        Order order = dataList.get(i);

        // %s prints the count with its string form, so 3 gives "共 3 件".
        viewHolder.text_total_number.setText(String.format("共 %s 件", order.getOrderSelectNumber()));
        // Freight is added to the product total before formatting, so a product price of 100 with
        // freight 10 is shown as the formatted value of 110.
        viewHolder.text_total_price.setText(DataFactoryUtil.formatPrice2(order.getOrderProductPrice() + order.getOrderFreight()));
        viewHolder.text_order_number.setText("订单号：" + order.getOrderCode());
        // For order types 1 to 4 this text is overwritten in the switch below; only other types
        // keep the formatted status.
        viewHolder.text_order_state.setText(DataFactoryUtil.formatOrderStatus(order));

        // The product list must not be null; an empty list leaves the product area with no rows.
        List<ShopCartProduct> cartProductList = order.getProductList();
        int size = cartProductList.size();

        // A recycled row still holds the previous order's product views; without clearing them the
        // new order's products would be added after the old ones.
        viewHolder.view_product_content.removeAllViews();
        for (int j = 0; j < size; j++) {

            // A new product view is built for each product on every bind, with the application as
            // its context.
            OrderProductListContentView contentView = new OrderProductListContentView(App.getInstance());
            contentView.setOrderProductData(cartProductList.get(j));
            viewHolder.view_product_content.addView(contentView);

        }
        /**
         * 根据不同的订单类型显示不同的按钮
         */

        switch (orderType) {
            // Type 1 hides every action button and clears the status text.
            case 1:
                viewHolder.button_return_order.setVisibility(View.GONE);
                viewHolder.button_evaluation_order.setVisibility(View.GONE);
                viewHolder.button_logistics_order.setVisibility(View.GONE);
                viewHolder.button_cancel_order.setVisibility(View.GONE);
                viewHolder.button_pay_order.setVisibility(View.GONE);
                viewHolder.button_sure_order.setVisibility(View.GONE);
                viewHolder.button_delete_order.setVisibility(View.GONE);
                viewHolder.button_buy_again.setVisibility(View.GONE);
                viewHolder.text_order_state.setText("");
                break;
            // Type 2 offers only cancel and pay, and shows the status 未发货.
            case 2:
                viewHolder.button_cancel_order.setVisibility(View.VISIBLE);
                viewHolder.button_pay_order.setVisibility(View.VISIBLE);
                viewHolder.button_delete_order.setVisibility(View.GONE);
                viewHolder.button_buy_again.setVisibility(View.GONE);
                viewHolder.button_evaluation_order.setVisibility(View.GONE);
                viewHolder.button_logistics_order.setVisibility(View.GONE);
                viewHolder.button_return_order.setVisibility(View.GONE);
                viewHolder.button_sure_order.setVisibility(View.GONE);
                viewHolder.text_order_state.setText("未发货");
                break;
            // Type 3 offers only logistics and confirm receipt, and shows 已发货.
            case 3:
                viewHolder.button_logistics_order.setVisibility(View.VISIBLE);
                viewHolder.button_sure_order.setVisibility(View.VISIBLE);
                viewHolder.button_delete_order.setVisibility(View.GONE);
                viewHolder.button_buy_again.setVisibility(View.GONE);
                viewHolder.button_cancel_order.setVisibility(View.GONE);
                viewHolder.button_pay_order.setVisibility(View.GONE);
                viewHolder.button_evaluation_order.setVisibility(View.GONE);
                viewHolder.button_return_order.setVisibility(View.GONE);
                viewHolder.text_order_state.setText("已发货");
                break;
            // Type 4 offers return, evaluation, buy again and delete, and shows 已完成.
            case 4:
                viewHolder.button_return_order.setVisibility(View.VISIBLE);
                viewHolder.button_evaluation_order.setVisibility(View.VISIBLE);
                viewHolder.button_buy_again.setVisibility(View.VISIBLE);
                viewHolder.button_delete_order.setVisibility(View.VISIBLE);
                viewHolder.button_logistics_order.setVisibility(View.GONE);
                viewHolder.button_cancel_order.setVisibility(View.GONE);
                viewHolder.button_pay_order.setVisibility(View.GONE);
                viewHolder.button_sure_order.setVisibility(View.GONE);
                viewHolder.text_order_state.setText("已完成");
                break;
        }

        // Tags are set again on every bind because recycled buttons still carry the order of the
        // row they last showed; the click listener reads the tag at click time.
        viewHolder.button_pay_order.setTag(order);
        viewHolder.button_return_order.setTag(order);
        viewHolder.button_evaluation_order.setTag(order);
        viewHolder.button_logistics_order.setTag(order);
        viewHolder.button_sure_order.setTag(order);
        viewHolder.button_cancel_order.setTag(order);
        viewHolder.button_buy_again.setTag(order);
        viewHolder.button_delete_order.setTag(order);

        // The product area gets no order tag; its click goes to onItemClickListener, which takes
        // no order.
        viewHolder.view_product_content.setOnClickListener(onClickListener);
        viewHolder.button_delete_order.setOnClickListener(onClickListener);
        viewHolder.button_buy_again.setOnClickListener(onClickListener);
        viewHolder.button_pay_order.setOnClickListener(onClickListener);
        viewHolder.button_return_order.setOnClickListener(onClickListener);
        viewHolder.button_evaluation_order.setOnClickListener(onClickListener);
        viewHolder.button_logistics_order.setOnClickListener(onClickListener);
        viewHolder.button_sure_order.setOnClickListener(onClickListener);
        viewHolder.button_cancel_order.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * A single listener instance serves every row and button. The field is set when the adapter is
     * built, before any getView call can attach it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Order order;
            switch (view.getId()) {
                // Not a button, so no tag is read; which order was clicked is not passed on.
                case R.id.view_product_content://订单详情
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onItemClickListener();
                    }
                    break;
                case R.id.button_pay_order://去付款
                    // The cast relies on the tag set in getView, which for this button is always
                    // the row's Order.
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onPaymentOrderCallback(order);
                    }
                    break;
                case R.id.button_logistics_order://查看物流
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onLogisticsOrderCallback(order);
                    }
                    break;
                case R.id.button_sure_order://确认收货
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onSureOrderCallback(order);
                    }
                    break;
                case R.id.button_cancel_order://取消订单
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onCancelOrderCallback(order);
                    }
                    break;
                case R.id.button_return_order://退换货
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onReturnOrderCallback(order);
                    }
                    break;
                case R.id.button_evaluation_order://评价
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onEvaluationOrderCallback(order);
                    }
                    break;
                case R.id.button_buy_again://再次购买
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onBuyAgainOrderCallback(order);
                    }
                    break;
                // Deleting is passed to the listener like the other actions; the adapter does not
                // remove the order from its list.
                case R.id.button_delete_order:
                    order = (Order) view.getTag();
                    if (onOrderItemListener != null) {
                        onOrderItemListener.onDeleteOrderCallback(order);
                    }
                    break;
            }
        }
    };


    /**
     * Holds the child views found once per inflated row; it is stored as the row's tag and read
     * back when the row is reused.
     */
    class ViewHolder {
        LinearLayout view_product_content;

        TextView text_total_price;//订单总价
        TextView text_total_number;//商品数量
        TextView text_order_number;//订单号
        TextView text_order_state;//订单状态
        TextView button_cancel_order;//取消订单
        TextView button_return_order;//退换货
        TextView button_logistics_order;//查看物流
        TextView button_evaluation_order;//去评价
        TextView button_buy_again;//再次购买
        TextView button_pay_order;//去付款
        TextView button_delete_order;//删除订单
        TextView button_sure_order;//确认收货
    }


    /**
     * Has one callback per action button, each given the order of the row that was clicked, plus
     * onItemClickListener for the product area, which gets no order.
     */
    public interface OnOrderItemListener {

        public void onPaymentOrderCallback(Order order);

        public void onLogisticsOrderCallback(Order order);

        public void onSureOrderCallback(Order order);

        public void onCancelOrderCallback(Order order);

        public void onReturnOrderCallback(Order order);

        public void onEvaluationOrderCallback(Order order);

        public void onBuyAgainOrderCallback(Order order);

        public void onItemClickListener();

        public void onDeleteOrderCallback(Order order);
    }

}
