/*
 * Parses one page of a product listing into a ProductListResult: the next flag, the ad banner from
 * ad_img_link, and one lightweight Product per dataList entry. Each Product gets a single image
 * from prodURL, its codes, type and ingredient, and a one-element color list holding only the SKU
 * id and price.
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

public class ProductListResultParser extends TigerParser<ProductListResult> {
    public ProductListResultParser(TigerRequest<ProductListResult> request) {
        super(request);
    }

    @Override
    public ProductListResult parser(BufferedSource source) throws TigerHttpException {
        ProductListResult result = null;
        try {
            ResultItem jsonObject = new ResultItem(new JSONObject(getWrapperResult(source)));
            result = new ProductListResult();
            // The next flag is copied into setMore and is the only paging information read.
            boolean hasMore = jsonObject.getBoolean("next");
            result.setMore(hasMore);
            result.setBannerUrl(jsonObject.getString("ad_img_link"));
            List<ResultItem> products = jsonObject.getItems("dataList");
            // Created before the null check so the result always holds a list; a missing or empty
            // dataList yields an empty product list, not null.
            List<Product> dataList = new ArrayList<>();
            if (products != null && !products.isEmpty()) {


                for (ResultItem product : products) {
                    Product data = new Product();
                    data.setId(product.getInt("product_id"));
                    data.setName(product.getString("product_name"));
                    data.addImage(new Banner(0, product.getString("prodURL"), ""));
                    data.setDes(product.getString("short_desc"));
                    data.setSaleUnit(product.getString("sale_unit"));
                    data.setPriceCode(product.getString("price_code"));
                    data.setFreeCardId(product.getInt("relevance_id"));
                    data.setProductCode(product.getString("product_code"));
                    data.setTabIngredient(product.getString("ingredient"));
                    data.setProductType(ProductType.parseFrom(product.getString("product_type")));
                    // The row's SKU id and price are stored as a one-element color list instead of
                    // on the Product itself, so readers of a listed product's price take it from
                    // the first color.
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
            // On a JSONException the whole page is dropped and null is returned, even if some
            // products were already parsed.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
