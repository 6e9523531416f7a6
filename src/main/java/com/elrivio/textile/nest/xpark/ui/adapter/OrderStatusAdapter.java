/*
 * Shows a list of orders, each row carrying the order code, status text, item count, payable
 * total, one nested view per product, and action buttons whose visibility depends on the order's
 * state and pay state together. getView binds a row, tags every clickable view with its Order and
 * points them all at one shared click listener. That listener switches on the view id and forwards
 * the tagged Order to the matching OnOrderItemListener method. The listener given to the
 * constructor may be null, and each click checks it before calling. refreshData stores an order
 * type and asks the list to rebind its visible rows.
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
 * 订单状态适配器
 */
public class OrderStatusAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it on each call.
     */
    private List<Order> dataList;
    private int orderType;
    /**
     * Receives the order actions; a null value makes clicks do nothing.
     */
    private OnOrderItemListener onOrderItemListener;

    /**
     * The order type keeps Java's default of 0 until refreshData sets it.
     */
    public OrderStatusAdapter(List<Order> dataList, OnOrderItemListener callback) {
        this.dataList = dataList;
        this.onOrderItemListener = callback;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * notifyDataSetChanged makes the list view call getView again for its visible rows.
     */
    public void refreshData(int orderType) {
        this.orderType = orderType;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row has its child views looked up; reused rows take the
        // ViewHolder from their tag.
        if (convertView == null) {
            convertView = App.getInstance().getLayoutInflater().inflate(R.layout.view_order_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.view_product_content = (LinearLayout) convertView.findViewById(R.id.view_product_content);

            viewHolder.text_order_number = (TextView) convertView.findViewById(R.id.text_order_number);
            viewHolder.text_order_state = (TextView) convertView.findViewById(R.id.text_order_state);

            viewHolder.text_total_price = (TextView) convertView.findViewById(R.id.text_total_price);
            viewHolder.text_total_number = (TextView) convertView.findViewById(R.id.text_total_number);

            viewHolder.button_cancel_order = (TextView) convertView.findViewById(R.id.button_cancel_order);
            viewHolder.button_return_order = (TextView) convertView.findViewById(R.id.button_return_order);
            viewHolder.button_logistics_order = (TextView) convertView.findViewById(R.id.button_logistics_order);
            viewHolder.button_evaluation_order = (TextView) convertView.findViewById(R.id.button_evaluation_order);
            viewHolder.button_sure_order = (TextView) convertView.findViewById(R.id.button_sure_order);
            viewHolder.button_pay_order = (TextView) convertView.findViewById(R.id.button_pay_order);
            viewHolder.button_buy_again = (TextView) convertView.findViewById(R.id.button_buy_again);
            viewHolder.button_delete_order = (TextView) convertView.findViewById(R.id.button_delete_order);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The order is fetched fresh on each bind, so nothing from a recycled row's previous order
        // is reused.
        Order order = dataList.get(position);

        // The count is inserted through %s, so whatever getOrderSelectNumber returns is printed
        // through its string form.
        viewHolder.text_total_number.setText(String.format("共 %s 件", order.getOrderSelectNumber()));
        // The payable total is product price plus freight, less the voucher amount and the sample
        // free total; e.g. 100 + 10 - 5 - 20 gives 85, which formatPrice2 then formats.
        viewHolder.text_total_price.setText(DataFactoryUtil.formatPrice2(order.getOrderProductPrice() + order.getOrderFreight() - order.getVouchersBean().getMoney() - order.getOrderSampleFreeTotal()));
        viewHolder.text_order_number.setText("订单号：" + order.getOrderCode());
        viewHolder.text_order_state.setText(DataFactoryUtil.formatOrderStatus(order));
        List<ShopCartProduct> cartProductList = order.getProductList();
        int size = cartProductList.size();
        // Clearing first is required because the container may belong to a recycled row still
        // holding another order's product views; without it, products would pile up across binds.
        viewHolder.view_product_content.removeAllViews();
        OrderProductListContentView contentView;
        for (int j = 0; j < size; j++) {
            // A new product view is built for each product on every bind, using the application
            // context rather than the parent's.
            contentView = new OrderProductListContentView(App.getInstance());
            contentView.setOrderProductData(cartProductList.get(j));
            viewHolder.view_product_content.addView(contentView);
        }

        // 按钮显示
        if (order.getOrderState() == Order.OrderState.SUBMITTED && order.getPayState() == Order.PayState.UN_PAY) {
            // 待付款
            viewHolder.button_cancel_order.setVisibility(View.VISIBLE);
            // Pending payment shows cancel and pay. The branches set visibility explicitly because
            // a recycled row would otherwise keep the buttons of the order it showed last.
            viewHolder.button_pay_order.setVisibility(View.VISIBLE);

            viewHolder.button_delete_order.setVisibility(View.GONE);
            viewHolder.button_buy_again.setVisibility(View.GONE);
            viewHolder.button_evaluation_order.setVisibility(View.GONE);
            viewHolder.button_logistics_order.setVisibility(View.GONE);
            viewHolder.button_return_order.setVisibility(View.GONE);
            viewHolder.button_sure_order.setVisibility(View.GONE);

        } else if (order.getOrderState() == Order.OrderState.UN_SEND && order.getPayState() == Order.PayState.PAY) {
            // 待发货
            viewHolder.button_return_order.setVisibility(View.GONE);
            // A paid order that has not shipped offers no actions, so all eight buttons are
            // hidden.
            viewHolder.button_evaluation_order.setVisibility(View.GONE);
            viewHolder.button_logistics_order.setVisibility(View.GONE);
            viewHolder.button_cancel_order.setVisibility(View.GONE);
            viewHolder.button_pay_order.setVisibility(View.GONE);
            viewHolder.button_sure_order.setVisibility(View.GONE);
            viewHolder.button_delete_order.setVisibility(View.GONE);
            viewHolder.button_buy_again.setVisibility(View.GONE);

        } else if (order.getOrderState() == Order.OrderState.SEND && order.getPayState() == Order.PayState.PAY) {
            // 待收货
            viewHolder.button_logistics_order.setVisibility(View.VISIBLE);
            // A shipped, paid order offers tracking and confirmation of receipt, and nothing else.
            viewHolder.button_sure_order.setVisibility(View.VISIBLE);

            viewHolder.button_delete_order.setVisibility(View.GONE);
            viewHolder.button_buy_again.setVisibility(View.GONE);
            viewHolder.button_cancel_order.setVisibility(View.GONE);
            viewHolder.button_pay_order.setVisibility(View.GONE);
            viewHolder.button_evaluation_order.setVisibility(View.GONE);
            viewHolder.button_return_order.setVisibility(View.GONE);

        } else if (order.getOrderState() == Order.OrderState.COMPLETE && order.getPayState() == Order.PayState.PAY || order.getOrderState() == Order.OrderState.HAVE_RECEIVE && order.getPayState() == Order.PayState.PAY) {
            // 已完成
            if (order.isEvaluate()) {
                // This branch is reached when the pay state is PAY and the order state is COMPLETE
                // or HAVE_RECEIVE, because && binds tighter than ||. The evaluate button shows
                // only for orders not yet evaluated.
                viewHolder.button_evaluation_order.setVisibility(View.GONE);
            } else {
                viewHolder.button_evaluation_order.setVisibility(View.VISIBLE);
            }

            viewHolder.button_buy_again.setVisibility(View.VISIBLE);
            viewHolder.button_delete_order.setVisibility(View.VISIBLE);

            viewHolder.button_logistics_order.setVisibility(View.GONE);
            viewHolder.button_cancel_order.setVisibility(View.GONE);
            viewHolder.button_pay_order.setVisibility(View.GONE);
            viewHolder.button_sure_order.setVisibility(View.GONE);

        } else {
            // 其他类型
            viewHolder.button_return_order.setVisibility(View.GONE);
            // Any other pair of states, such as a SUBMITTED order that is already PAY, lands here
            // and hides all eight buttons.
            viewHolder.button_evaluation_order.setVisibility(View.GONE);
            viewHolder.button_logistics_order.setVisibility(View.GONE);
            viewHolder.button_cancel_order.setVisibility(View.GONE);
            viewHolder.button_pay_order.setVisibility(View.GONE);
            viewHolder.button_sure_order.setVisibility(View.GONE);
            viewHolder.button_delete_order.setVisibility(View.GONE);
            viewHolder.button_buy_again.setVisibility(View.GONE);
        }

        // Tags are reset on every bind so the shared listener reads the order this row now shows,
        // not one left from before recycling.
        viewHolder.button_pay_order.setTag(order);
        viewHolder.button_return_order.setTag(order);
        viewHolder.button_evaluation_order.setTag(order);
        viewHolder.button_logistics_order.setTag(order);
        viewHolder.button_sure_order.setTag(order);
        viewHolder.button_cancel_order.setTag(order);
        viewHolder.button_buy_again.setTag(order);
        viewHolder.button_delete_order.setTag(order);
        viewHolder.view_product_content.setTag(order);

        // All nine clickable views share one listener instance, which tells them apart by view id.
        viewHolder.view_product_content.setOnClickListener(onClickListener);
        viewHolder.button_delete_order.setOnClickListener(onClickListener);
        viewHolder.button_buy_again.setOnClickListener(onClickListener);
        viewHolder.button_pay_order.setOnClickListener(onClickListener);
        viewHolder.button_return_order.setOnClickListener(onClickListener);
        viewHolder.button_evaluation_order.setOnClickListener(onClickListener);
        viewHolder.button_logistics_order.setOnClickListener(onClickListener);
        viewHolder.button_sure_order.setOnClickListener(onClickListener);
        viewHolder.button_cancel_order.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Caches the row's child views; one instance is stored in each inflated row's tag.
     */
    class ViewHolder {
        /**商品内容显示容器*/
        LinearLayout view_product_content;

        /**订单标题：订单号*/
        TextView text_order_number;
        /**订单标题：订单状态*/
        TextView text_order_state;

        /**订单内容：商品数量*/
        TextView text_total_number;
        /**订单内容：价格合计*/
        TextView text_total_price;

        /**取消订单*/
        TextView button_cancel_order;
        /**退货、退款*/
        TextView button_return_order;
        /**物流信息*/
        TextView button_logistics_order;
        /**评价*/
        TextView button_evaluation_order;
        /**确认收货*/
        TextView button_sure_order;
        /**付款*/
        TextView button_pay_order;
        /**再次购买*/
        TextView button_buy_again;
        /**删除订单*/
        TextView button_delete_order;
    }

    /**
     * Created once per adapter; onOrderItemListener is read at click time, so a click always uses
     * the adapter's current listener field.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Order data = null;
            // Each case casts the clicked view's tag back to the Order set in getView and forwards
            // it; ids not listed fall to default and are ignored.
            switch (v.getId()) {
                case R.id.view_product_content:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onItemClickListener(data);
                    }
                    break;
                case R.id.button_delete_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onDeleteOrderCallback(data);
                    }
                    break;
                case R.id.button_buy_again:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onBuyAgainOrderCallback(data);
                    }
                    break;
                case R.id.button_pay_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onPaymentOrderCallback(data);
                    }
                    break;
                case R.id.button_return_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onReturnOrderCallback(data);
                    }
                    break;
                case R.id.button_evaluation_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onEvaluationOrderCallback(data);
                    }
                    break;
                case R.id.button_logistics_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onLogisticsOrderCallback(data);
                    }
                    break;
                case R.id.button_sure_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onSureOrderCallback(data);
                    }
                    break;
                case R.id.button_cancel_order:
                    data = (Order) v.getTag();
                    if (onOrderItemListener != null) {
                        OrderStatusAdapter.this.onOrderItemListener.onCancelOrderCallback(data);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Callback for row actions; each method receives the Order whose row was tapped, and
     * onItemClickListener fires for a tap on the product area.
     */
    public interface OnOrderItemListener {
        void onItemClickListener(Order order);
        void onDeleteOrderCallback(Order order);
        void onBuyAgainOrderCallback(Order order);
        void onPaymentOrderCallback(Order order);
        void onReturnOrderCallback(Order order);
        void onEvaluationOrderCallback(Order order);
        void onLogisticsOrderCallback(Order order);
        void onSureOrderCallback(Order order);
        void onCancelOrderCallback(Order order);
    }
}
