/*
 * Static helpers that check phone numbers, format prices, freight, order states and colored text
 * for display, and turn cart, order and color selections into JSON array strings. Each list
 * serializer builds its array by hand. It appends one JSONObject string and a comma per element,
 * then overwrites the last comma with ']', so a null or empty list gives "[]". The per-item
 * builders catch JSONException, print it, and return whatever fields were put before the failure.
 * The styled-text helpers read colors through the App singleton, so the application instance must
 * already exist.
 */
package com.elrivio.textile.nest.xpark.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.base.ui.library.util.RegularUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.FreightParameter;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.model.user.UserLevel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFactoryUtil {

    /**
     * 校验手机号
     *
     * @param phoneNumber 手机号
     * @return true：正确；false：错误
     */
    public static boolean isMobilePhoneNumber(String phoneNumber) {
        // Shows a toast for each failure as a side effect. Returns true only when the text is
        // non-empty and passes RegularUtil.isMobileExact.
        boolean check_ok = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.getInstance().showToast("手机号不能为空");
        } else if (!RegularUtil.isMobileExact(phoneNumber)) {
            ToastUtil.getInstance().showToast(R.string.regular_mobile_tip);
        } else {
            check_ok = true;
        }
        return check_ok;
    }

    /**
     * 格式化产品价格
     *
     * @param price 产品
     * @param unit  单位
     * @return 价格文本
     */
    public static String formatPrice(double price, String unit) {
        // Uses Double.toString. 0.0 becomes "0.0" and is shown as free. 12.0 becomes "12" after
        // ".0" is stripped, giving "12元", or "12元/m" with unit "m". 12.5 keeps its decimals.
        String priceValue = price + "";
        String result;
        if (priceValue.equals("0.0")) {
            //免费
            result = "免费";
        } else {
            //去除后面的0
            if (priceValue.endsWith(".0")) {
                priceValue = priceValue.substring(0, priceValue.length() - 2);
            }
            if (TextUtils.isEmpty(unit)) {
                result = priceValue + "元";
            } else {
                result = String.format("%s元/%s", priceValue, unit);
            }
        }
        return result;
    }

    /**
     * 格式化费用(输入0.--- 返回￥0.00)
     *
     * @param price
     * @return
     */
    public static String formatPrice2(double price) {
        // Always shows two decimals, using DecimalFormat's default HALF_EVEN rounding and the
        // default locale's symbols, e.g. 3.456 gives "￥3.46" and 0 gives "￥0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return "￥" + df.format(price);
    }

    /**
     * 格式化费用(输入0.--- 返回0.00)
     *
     * @param price
     * @return
     */
    public static String formatPrice3(double price) {
        // Uses the same two-decimal pattern as formatPrice2 but with no currency sign, e.g. 7
        // gives "7.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * 产品列表转为Json
     *
     * @param list
     * @return
     */
    public static String productListToJson(List<ShopCartProduct> list) {
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (ShopCartProduct obj : list) {
                json.append(productToJson(obj));
                json.append(",");
            }

            // Turns the trailing comma into the closing bracket. This works because the list is
            // non-empty here, so at least one comma was appended.
            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    /**
     * 格式化产品数据
     *
     * @param cartProduct 产品
     * @return
     */
    private static String productToJson(ShopCartProduct cartProduct) {
        // Logs the cart item's type value, or the spot-goods label when that value is empty.
        // getValue must not return null, or isEmpty throws.
        Logger.i(String.format("添加(%s)", cartProduct.getProductType().getValue().isEmpty() ? "现货" :
                cartProduct.getProductType().getValue()));
        JSONObject object = new JSONObject();
        try {
            // Color-card lines whose product is a specimen take their product id, SKU id, price
            // and price type from the product's free-color data. Every other line uses the product
            // id, the selected color and the product's price code. In both cases buy_num is the
            // selected color's count.
            if (cartProduct.getProductType() == ProductType.COLOUR && cartProduct
                    .getProduct().getProductType() == ProductType.SPECIMEN) {
                //色卡
                object.put("prod_id", cartProduct.getProduct().getFreeColorData().getProductId());
                object.put("sku_id", cartProduct.getProduct().getFreeColorData().getSkuId());
                object.put("sku_price", cartProduct.getProduct().getFreeColorData().getPrice());
                object.put("buy_num", cartProduct.getSelectColor().getSelectNumber());
                object.put("sku_price_type", cartProduct.getProduct().getFreeColorData().getSku_price_type());
            } else {
                //现货
                //产品 id
                object.put("prod_id", cartProduct.getProduct().getId());
                object.put("sku_id", cartProduct.getSelectColor().getId());
                object.put("sku_price", cartProduct.getSelectColor().getPrice());
                object.put("buy_num", cartProduct.getSelectColor().getSelectNumber());
                object.put("sku_price_type", cartProduct.getProduct().getPriceCode());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 格式化小样购物车数据
     *
     * @return
     */
    public static String ShopCartGiftBookToJson(List<ShopCartProduct> list) {
        // Assembles the array the same way as productListToJson, building each item with
        // formatGiftBook.
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (ShopCartProduct obj : list) {
                json.append(formatGiftBook(obj));
                json.append(",");
            }

            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    /**
     * Gift-book items send only the selected color's id, price and count, under the key buy_amount
     * instead of buy_num.
     */
    private static String formatGiftBook(ShopCartProduct product) {
        JSONObject object = new JSONObject();
        try {
            object.put("sku_id", product.getSelectColor().getId());
            object.put("sku_price", product.getSelectColor().getPrice());
            object.put("buy_amount", product.getSelectColor().getSelectNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * 格式化开发票
     *
     * @param list
     * @return
     */
    public static String orderInvoiceToJson(List<Order> list) {
        // Builds the invoice array in list order, with each order's id, code and paid total from
        // formatInvoice.
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (Order obj : list) {
                json.append(formatInvoice(obj));
                json.append(",");
            }

            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    private static String formatInvoice(Order order) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order.getOrderId());
            object.put("order_code", order.getOrderCode());
            object.put("order_pay", order.getPayTotal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * 格式化购物车产品列表到Json
     *
     * @param list
     * @return
     */
    public static String ShopCartProductlistToJson(List<ShopCartProduct> list) {
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (ShopCartProduct obj : list) {
                json.append(ShopCartProductToJson(obj));
                json.append(",");
            }

            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    private static String ShopCartProductToJson(ShopCartProduct cartProduct) {
        JSONObject object = new JSONObject();
        try {
            // Branches on the cart item's type alone, while productToJson also checks the
            // product's type. Color cards read product, SKU and price fields from the free-color
            // data; other items read them from the product and the selected color. In both
            // branches cart_id comes from the cart item and sale_unit from the product.
            // order_line_total is unit price times count, e.g. 2.5 × 4 = 10.0.
            if (cartProduct.getProductType() == ProductType.COLOUR) {
                //色卡信息
                //1.购物车ID
                object.put("cart_id", cartProduct.getId());
                //2.产品ID
                object.put("product_id", cartProduct.getProduct().getFreeColorData().getProductId());
                //3.产品编码
                object.put("product_code", cartProduct.getProduct().getFreeColorData().getProductCode());
                //4.产品名称
                object.put("product_name", cartProduct.getProduct().getFreeColorData().getProductName());
                //5.价格类型
                object.put("price_type", cartProduct.getProduct().getFreeColorData().getSku_price_type());
                //6.销售单位
                object.put("sale_unit", cartProduct.getProduct().getSaleUnit());
                //7.SKU ID
                object.put("sku_id", cartProduct.getProduct().getFreeColorData().getSkuId());
                //8.SKU 编码
                object.put("sku_code", cartProduct.getProduct().getFreeColorData().getSkuCode());
                //9.SKU 属性
                object.put("sku_property", cartProduct.getProduct().getFreeColorData().getProperty());
                //10.明细总额 = SKU售价
                object.put("unit_total", cartProduct.getProduct().getFreeColorData().getPrice());
                //11.sku数量
                object.put("sku_number", cartProduct.getSelectColor().getSelectNumber());
                //12.价格总额=sku售价*sku数量
                object.put("order_line_total", cartProduct.getProduct().getFreeColorData().getPrice() *
                        cartProduct.getSelectColor().getSelectNumber());
            } else {
                //现货色卡
                //1.购物车ID
                object.put("cart_id", cartProduct.getId());
                //2.产品ID
                object.put("product_id", cartProduct.getProduct().getId());
                //3.产品编码
                object.put("product_code", cartProduct.getProduct().getProductCode());
                //4.产品名称
                object.put("product_name", cartProduct.getProduct().getName());
                //5.价格类型
                object.put("price_type", cartProduct.getProduct().getPriceCode());
                //6.销售单位
                object.put("sale_unit", cartProduct.getProduct().getSaleUnit());
                //7.SKU ID
                object.put("sku_id", cartProduct.getSelectColor().getId());
                //8.SKU 编码
                object.put("sku_code", cartProduct.getSelectColor().getCode());
                //9.SKU 属性
                object.put("sku_property", cartProduct.getSelectColor().getName());
                //10.明细总额 = SKU售价
                object.put("unit_total", cartProduct.getSelectColor().getPrice());
                //11.sku数量
                object.put("sku_number", cartProduct.getSelectColor().getSelectNumber());
                //12.价格总额=sku售价*sku数量
                object.put("order_line_total", cartProduct.getSelectColor().getPrice() * cartProduct.getSelectColor()
                        .getSelectNumber());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 格式化选择色卡
     *
     * @param list
     * @return
     */
    public static String formatProductColorList(List<ProductColor> list) {
        // Assembles the selected colors into an array with the same comma-then-bracket method.
        StringBuilder json = new StringBuilder();
        json.append("[");
        if (list != null && list.size() > 0) {
            for (ProductColor obj : list) {
                json.append(productColorToJson(obj));
                json.append(",");
            }

            json.setCharAt(json.length() - 1, ']');
        } else {
            json.append("]");
        }
        return json.toString();
    }

    private static String productColorToJson(ProductColor productColor) {
        JSONObject object = new JSONObject();
        try {
            // Uses the gift-book keys plus sku_property, which holds the color name; no price is
            // sent.
            object.put("sku_id", productColor.getId());
            object.put("sku_property", productColor.getName());
            object.put("buy_amount", productColor.getSelectNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 格式化为公斤(m2,公斤)
     *
     * @param num
     * @param mToKg
     * @return
     */
    public static double formatProductmToKg(int num, double mToKg) {
        // Divides the count by the conversion factor in double arithmetic, e.g. 10 / 2.5 = 4.0. A
        // zero factor returns 0 instead of dividing.
        double result = 0;
        if (mToKg != 0) {
            result = num / mToKg;
        }
        return result;
    }

    /**
     * 计算运费，则为基础运费
     *
     * @param weight           运费重量
     * @param freightParameter 运费参数
     * @return
     */
    public static double formatProductFreight(double weight, FreightParameter freightParameter) {
        double result = 0;
        // Zero weight costs nothing. Otherwise the base fee covers up to the base weight, and each
        // unit beyond it adds the continued rate. With base fee 10, base weight 1, rate 5 and
        // weight 3 the fee is 10 + (3 − 1) × 5 = 20. A weight equal to the base weight pays the
        // base fee only.
        if (weight != 0) {
            //首重(公斤)
            result = freightParameter.getBaseFreight();
            //续重(公斤/元)

            if (!(weight <= freightParameter.getBaseWeight())) {
                result += (weight - freightParameter.getBaseWeight()) * freightParameter
                        .getContinuedFreight();
            }
        }
        return result;
    }

    /**
     * 格式化订单状态
     *
     * @param order
     * @return
     */
    public static String formatOrderStatus(Order order) {
        // Maps each order-state and pay-state pair to a label. Submitted and unpaid shows awaiting
        // payment, sent and paid shows awaiting receipt, complete or received and paid shows
        // finished, and unsent and paid shows buyer paid. Any other pair returns an empty string.
        String result = "";
        if (order.getOrderState() == Order.OrderState.SUBMITTED && order
                .getPayState() == Order.PayState.UN_PAY) {
            //已提交未付款
            result = "待付款";
        } else if (order.getOrderState() == Order.OrderState.SEND && order
                .getPayState() == Order.PayState.PAY) {
            //已付款待收货
            result = "待收货";
        } else if ((order.getOrderState() == Order.OrderState.COMPLETE && order
                .getPayState() == Order.PayState.PAY) || (order
                .getOrderState() == Order.OrderState.HAVE_RECEIVE && order
                .getPayState() == Order.PayState.PAY)) {
            //提交已付款已完成
            result = "已完成";
        } else if (order.getOrderState() == Order.OrderState.UN_SEND && order
                .getPayState() == Order.PayState.PAY) {
            //买家已付款
            result = "买家已付款";
        }
        return result;
    }

    /**
     * Format template where %s takes the HTML body and %% becomes a single % after String.format,
     * giving a 100% image width. On load the script stretches every img to full width with
     * automatic height. The body font size is 15px.
     */
    private static final String HTML_SHOW_IMG_STYLE = "<html><head><style type=\"text/css\">body {" +
            "font-size:15px;}</style></head><body><script type='text/javascript'>window.onload = function(){var " +
            "$img = document.getElementsByTagName('img');for(var p in  $img){$img[p].style.width = '100%%';$img[p]" +
            ".style.height ='auto'}}</script>%s</body></html>";

    /**
     * 格式化富文本内容(WebView)
     *
     * @param htmltext
     * @return
     */
    public static String formatHtmlContent(String htmltext) {
        // Percent signs inside htmltext are not read as format codes, because it is passed as an
        // argument and not as the pattern.
        return String.format(HTML_SHOW_IMG_STYLE, htmltext);
    }

    public static List<String> formatH5Image(String h5Image) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(h5Image)) {
            // split drops trailing empty pieces, so "a,b," gives two URLs. An empty middle piece,
            // as in "a,,b", is kept as an empty string, and an input of only commas gives an empty
            // list.
            String[] imageUrls = h5Image.split(",");
            if (imageUrls.length > 0) {
                for (String img : imageUrls) {
                    result.add(img);
                }
            }
        }
        return result;
    }


    /**
     * 格式化产品明细
     *
     * @param des
     * @return
     */
    public static SpannableString formatProductDes(String des) {
        SpannableString ss;
        if (TextUtils.isEmpty(des)) {
            //暂无特征
            ss = new SpannableString("");
        } else {
            //特征: 活性直接染料 活性染料
            ss = new SpannableString(App.getInstance().getResources().getString(R.string.format_characteristic, des));
            // Gives the first seven characters of the formatted resource string the title bar
            // color.
            ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color
                    .title_bar_background)), 0, 7, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 格式化库存
     *
     * @param num
     * @return
     */
    public static SpannableString formatProductInventory(int num, String unit) {
        //库存
        SpannableString ss = new SpannableString("库存: " + num + unit);
        // Colors indices 0 to 3. For 20 and "米" the text is "库存: 20米", and only "库存:" is colored
        // while the space and value stay plain.
        ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color
                .title_bar_background)), 0, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 格式化色卡款式
     *
     * @param color
     * @return
     */
    public static SpannableString formatProductColor(String color) {
        SpannableString ssColor = new SpannableString(color);
        //前三位颜色
        if (ssColor.length() > 3) {
            ssColor.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R
                    .color.title_bar_background)), 0, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssColor;
    }

    /**
     * 格式化用户会员等级
     *
     * @param userLevel
     * @return
     */
    public static int formatUserLevel(UserLevel userLevel) {
        int levelIcon;
        // A switch on a String throws NullPointerException if the code is null. Any code not
        // listed falls through to the diamond icon.
        switch (userLevel.getCode()) {
            case "pthy":
                levelIcon = R.drawable.level_normal;
                break;
            case "viphy":
                levelIcon = R.drawable.level_vip;
                break;
            case "jkhy":
                levelIcon = R.drawable.level_golden;
                break;
            case "bjhy":
                levelIcon = R.drawable.level_white;
                break;
            case "hjhy":
                levelIcon = R.drawable.level_black;
                break;
            case "jmhy":
                levelIcon = R.drawable.level_join;
                break;
            default:
                levelIcon = R.drawable.level_diamond;
                break;
        }
        return levelIcon;
    }
}
