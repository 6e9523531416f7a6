/*
 * Parses the cart response into a list of ShopCartProduct entries, one per dataList item, each
 * pairing a Product with the selected ProductColor and the cart id. The product_type and
 * price_code decide the entry's type. Gift-like types also get a FreeColorData, and a specimen
 * priced with cash_commodity_price is reclassified as CASHCOMMODITY. A missing or empty dataList
 * gives an empty list; a JSONException gives null.
 */
package com.elrivio.textile.nest.xpark.model.product;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品列表
 */
public class ShopCartProductParser extends TigerParser<List<ShopCartProduct>> {
    public ShopCartProductParser(TigerRequest<List<ShopCartProduct>> request) {
        super(request);
    }

    @Override
    public List<ShopCartProduct> parser(BufferedSource source) throws TigerHttpException {
        List<ShopCartProduct> result = null;
        try {
            ResultItem jsonObject = new ResultItem(new JSONObject(getWrapperResult(source)));
            result = new ArrayList<>();

            List<ResultItem> cartItems = jsonObject.getItems("dataList");
            if (cartItems != null && !cartItems.isEmpty()) {
                for (ResultItem cartItem : cartItems) {
                    ShopCartProduct data = new ShopCartProduct();

                    Product product = new Product();
                    // Unknown types come back from parseFrom as CASHCOMMODITY, so they take the
                    // CASHCOMMODITY branch below.
                    final ProductType productType = ProductType.parseFrom(cartItem.getString("product_type"));
                    String price_code = cartItem.getString("price_code");

                    product.setPriceCode(price_code);
                    // Promotion and Creative have no case here, so entries of those types get no
                    // setProductType call. The type is recorded on the cart entry, never on the
                    // Product.
                    switch (productType) {
                        //购物车中的购物车中商品的类型判断
                        case BOOK:
                        case COLOUR:
                        case GIFT:
                            // BOOK, COLOUR and GIFT share this branch and are the only types given
                            // a FreeColorData, built from the cart row's own SKU fields.
                            data.setProductType(productType);
                            //免费赠与的颜色
                            FreeColorData colorData = new FreeColorData();
                            colorData.setProperty(cartItem.getString("property"));
                            colorData.setSkuCode(cartItem.getString("sku_code"));
                            colorData.setProductName(cartItem.getString("product_name"));
                            colorData.setProductCode(cartItem.getString("product_code"));
                            colorData.setSku_price_type(cartItem.getString("price_code"));

                            colorData.setSkuId(cartItem.getInt("sku_id"));
                            colorData.setPrice(cartItem.getDouble("sku_price"));
                            colorData.setProductId(cartItem.getInt("product_id"));
                            product.setFreeColorData(colorData);
                            break;

                        case SPECIMEN:
                            // Example: product_type_specimen with price_code cash_commodity_price
                            // is stored as CASHCOMMODITY, while any other price code keeps
                            // SPECIMEN.
                            if (price_code.equals("cash_commodity_price")) {
                                data.setProductType(ProductType.CASHCOMMODITY);
                            } else {
                                data.setProductType(ProductType.SPECIMEN);
                            }
                            break;
                        case CASHCOMMODITY:
                            data.setProductType(ProductType.CASHCOMMODITY);
                            break;
                    }

                    product.setId(cartItem.getInt("product_id"));
                    product.setName(cartItem.getString("product_name"));
                    product.setDes(cartItem.getString("short_desc"));
                    product.setSaleUnit(cartItem.getString("sale_unit"));
                    product.setStartAmount(cartItem.getInt("sku_start_amount"));
                    product.setProductCode(cartItem.getString("product_code"));

                    // The color describes the SKU in the cart row, with buy_num stored as its
                    // select number.
                    ProductColor color = new ProductColor();
                    color.setId(cartItem.getInt("sku_id"));
                    color.setName(cartItem.getString("property"));
                    color.setCode(cartItem.getString("sku_code"));
                    color.setInventory(cartItem.getInt("sku_amount"));
                    color.setPrice(cartItem.getDouble("sku_price"));
                    color.setImageUrl(cartItem.getString("img_url"));
                    color.setmTokg(cartItem.getDouble("conversion_param"));
                    color.setSelectNumber(cartItem.getInt("buy_num"));
                    // The entry id comes from cart_id, not from product_id or sku_id.
                    data.setId(cartItem.getInt("cart_id"));
                    data.setProduct(product);
                    data.setSelectColor(color);

                    result.add(data);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // One bad row makes the whole cart list null.
            result = null;
        }

        return result;
    }
}
