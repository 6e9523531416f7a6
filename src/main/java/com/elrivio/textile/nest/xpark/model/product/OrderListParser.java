/*
 * Turns a paged order-list response into an OrderResult. The inherited getWrapperResult reads the
 * body text from the source, and that text is parsed as a JSON object. The parser copies the
 * "next" flag, then builds one Order per dataList entry, nesting a ShopCartProduct per orderData
 * entry that holds a partly filled Product and a ProductColor for the SKU line. A malformed JSON
 * body makes it return null instead of a result.
 */
package com.elrivio.textile.nest.xpark.model.product;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;
import com.elrivio.textile.nest.xpark.model.user.VouchersBean;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表数据转换器
 *
 */
public class OrderListParser extends TigerParser<OrderResult> {
    public OrderListParser(TigerRequest<OrderResult> request) {
        super(request);
    }

    @Override
    public OrderResult parser(BufferedSource source) throws TigerHttpException {
        // Declared outside the try so the catch branch can set it to null before the single
        // return.
        OrderResult orderResult;
        try {
            // A JSONException thrown here or by any read below skips the rest and reaches the
            // catch.
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(source)));
            orderResult = new OrderResult();
            // Copies the response's "next" flag into the result's more flag.
            orderResult.setMore(resultItem.getBoolean("next"));
            List<Order> orderList = new ArrayList<>();
            // A missing or empty dataList still gives an OrderResult whose order list is empty,
            // not null.
            List<ResultItem> orderItemList = resultItem.getItems("dataList");
            if (null != orderItemList && !orderItemList.isEmpty()) {
                for (ResultItem item : orderItemList) {
                    // Each entry gets a new Order, so orders in the result share no state.
                    Order order = new Order();
                    //订单id
                    order.setOrderId(item.getInt("order_id"));
                    //订单编号
                    order.setOrderCode(item.getString("order_code"));
                    //订单产品
                    order.setOrderSelectNumber(item.getInt("order_number"));
                    //订单运费
                    order.setOrderFreight(item.getDouble("freight_total"));
                    //订单产品总额
                    order.setOrderProductPrice(item.getDouble("product_total"));
                    //是否已评价
                    order.setEvaluate(item.getInt("is_evaluate") == 1);
                    // No comment in the list marks this field; it is copied like the other totals.
                    order.setOrderSampleFreeTotal(item.getDouble("sample_free_total"));
                    //创建订单使用的代金券
                    VouchersBean vouchersBean = new VouchersBean();
                    // The voucher is rebuilt on every order with only its money set, and
                    // funds_total is read as an int.
                    vouchersBean.setMoney(item.getInt("funds_total"));
                    order.setVouchersBean(vouchersBean);
                    //提交订单时间
                    order.setTime(item.getString("post_time"));
                    //订单状态
                    int orderState = item.getInt("order_status");
                    // An unknown status code maps to NONE, not to an error.
                    order.setOrderState(Order.OrderState.formatValue(orderState));
                    //支付状态
                    int payState = item.getInt("pay_status");
                    // Pay codes other than 0, 1 and 2 map to PayState.NONE.
                    order.setPayState(Order.PayState.formatValue(payState));
                    //实际支付总额(代金券抵扣后的金额)
                    order.setPayTotal(item.getDouble("pay_total"));
                    //解析产品列表
                    List<ResultItem> productListForOrder = item.getItems("orderData");
                    // A new list for each order; when orderData is missing or empty the order
                    // keeps an empty product list.
                    List<ShopCartProduct> productList = new ArrayList<>();
                    if (null != productListForOrder && !productListForOrder.isEmpty()) {
                        for (ResultItem productItem : productListForOrder) {
                            ShopCartProduct shopCartProduct = new ShopCartProduct();
                            // Only id, name, description, price code and sale unit are set; price
                            // stays 0 and the Product's own productType keeps its default.
                            Product product = new Product();
                            //产品id
                            product.setId(productItem.getInt("product_id"));
                            //产品名称
                            product.setName(productItem.getString("product_name"));
                            //产品描述
                            product.setDes(productItem.getString("short_desc"));
                            //计价方式
                            product.setPriceCode(productItem.getString("price_type"));
                            //存放产品的计量单位
                            product.setSaleUnit(productItem.getString("sale_unit"));
                            shopCartProduct.setProduct(product);
                            // The parsed type goes on the ShopCartProduct, not on the Product.
                            shopCartProduct.setProductType(ProductType.parseFrom(productItem.getString("product_type")));
                            //产品尺寸代表的sku_id
                            ProductColor productColor = new ProductColor();
                            // The ProductColor holds the SKU-level line data: SKU id and code,
                            // unit price, quantity, image URL and property text.
                            productColor.setId(productItem.getInt("sku_id"));
                            //存放sku_code
                            productColor.setCode(productItem.getString("sku_code"));
                            //订单产品单价
                            productColor.setPrice(productItem.getDouble("unit_total"));
                            //订单产品数量
                            productColor.setSelectNumber(productItem.getInt("sku_number"));
                            //产品对应url
                            productColor.setImageUrl(productItem.getString("img_url"));
                            //产品规格属性
                            productColor.setName(productItem.getString("sku_property"));
                            shopCartProduct.setSelectColor(productColor);
                            productList.add(shopCartProduct);
                        }
                    }
                    // setProductList copies these entries into the order's own list.
                    order.setProductList(productList);
                    orderList.add(order);
                }
            }
            orderResult.setOrderList(orderList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers receive null for an unparseable body and must check for it.
            orderResult = null;
        }
        return orderResult;
    }
}
