/*
 * Parses a product listing page into a ProductListResult, reading the banner from ad_img_url and
 * each product's id from the id key. Each entry becomes a Product with one image from prodURL, its
 * type, and a one-element color list holding only the SKU id and price; price code, product code
 * and relevance id are not read.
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

public class ProductListResultParser2 extends TigerParser<ProductListResult> {
    public ProductListResultParser2(TigerRequest<ProductListResult> request) {
        super(request);
    }

    @Override
    public ProductListResult parser(BufferedSource source) throws TigerHttpException {
        ProductListResult result = null;
        try {
            ResultItem jsonObject = new ResultItem(new JSONObject(getWrapperResult(source)));
            result = new ProductListResult();
            boolean hasMore = jsonObject.getBoolean("next");
            result.setMore(hasMore);
            result.setBannerUrl(jsonObject.getString("ad_img_url"));
            List<ResultItem> products = jsonObject.getItems("dataList");
            // Always set on the result, so an empty or missing dataList gives an empty list rather
            // than null.
            List<Product> dataList = new ArrayList<>();
            if (products != null && !products.isEmpty()) {


                for (ResultItem product : products) {
                    Product data = new Product();
                    data.setId(product.getInt("id"));
                    data.setName(product.getString("product_name"));
                    data.addImage(new Banner(0, product.getString("prodURL"), ""));
                    data.setDes(product.getString("short_desc"));
                    data.setSaleUnit(product.getString("sale_unit"));
                    // Unknown or missing product_type values map to CASHCOMMODITY through
                    // ProductType.parseFrom.
                    data.setProductType(ProductType.parseFrom(product.getString("product_type")));
                    ProductColor colorData = new ProductColor();
                    colorData.setId(product.getInt("sku_id"));
                    colorData.setPrice(product.getDouble("sku_price"));
                    List<ProductColor> colorDataList = new ArrayList<>();
                    colorDataList.add(colorData);
                    data.setColorList(colorDataList);
                    dataList.add(data);
                }
            }
            result.setProductList(dataList);

        } catch (JSONException e) {
            // A JSONException anywhere returns null for the whole page.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
