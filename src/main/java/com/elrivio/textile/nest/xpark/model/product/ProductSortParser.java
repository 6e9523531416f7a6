/*
 * Builds four product categories from one response. Each category is read from its own key prefix
 * (chaoliurexiaoData, zuixinyanfaData, dapaitongyuanData, jingdianmianliaoData) into a ProductSort
 * with a class code, a fixed sort type and display name, an ad Banner and an optional product
 * list. The four blocks repeat the same field mapping, so a change to product fields must be made
 * in each. Categories are parsed in one order but added to the result in another: NEW first, then
 * HOT, BIG and CLASSIC.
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

public class ProductSortParser extends TigerParser<List<ProductSort>> {
    public ProductSortParser(TigerRequest<List<ProductSort>> request) {
        super(request);
    }

    @Override
    public List<ProductSort> parser(BufferedSource source) throws TigerHttpException {
        // Remains null on failure; a JSONException in any of the four blocks returns null instead
        // of the categories parsed so far.
        List<ProductSort> result = null;
        try {
            ResultItem jsonObject = new ResultItem(new JSONObject(getWrapperResult(source)));
            result = new ArrayList<>();
            // The HOT category; its display name is a fixed string in code, not taken from the
            // response.
            ProductSort productSort_chaoliu = new ProductSort( );
            productSort_chaoliu.setId(jsonObject.getString("chaoliurexiaoData|class_code"));
            productSort_chaoliu.setSortType(ProductSort.ProductSortType.HOT);
            productSort_chaoliu.setName("潮流热销");
             //banner
            Banner ad_chaoliu = new Banner( );
            // Each category's banner takes its image from ad_img_link and its id from
            // app_source_id under the same prefix.
            ad_chaoliu.setImageUrl(jsonObject.getString("chaoliurexiaoData|ad_img_link"));
            ad_chaoliu.setId(jsonObject.getInt("chaoliurexiaoData|app_source_id"));
            productSort_chaoliu.setBanner(ad_chaoliu);
            //超流热销
            List<ResultItem>  products = jsonObject.getItems("chaoliurexiaoData|dataList");
            // When a category's dataList is missing or empty, setProductList is not called for
            // that category.
            if (products != null && !products.isEmpty()) {
                List<Product> data_list = new ArrayList<>();
                for (ResultItem product : products) {
                Product data = new Product();
                    data.setId(product.getInt("id"));
                    data.setDes(product.getString("short_desc"));
                    data.setName(product.getString("product_name"));
                    data.setProductType(ProductType.parseFrom(product.getString("product_type")));
                    // The SKU price goes directly on the Product here instead of into a color
                    // list, and no SKU id is recorded.
                    data.setPrice(product.getDouble("sku_price"));
                    data.setSaleUnit(product.getString("sale_unit"));
                    data.setPriceCode(product.getString("price_code"));
                    // Each product gets a single image Banner built from prodURL.
                    data.addImage(new Banner(0, product.getString("prodURL"), ""));
                    data_list.add(data);
                }
                productSort_chaoliu.setProductList(data_list);
            }
         //最新研发
            ProductSort productSort_zuixinyanfa = new ProductSort( );
            productSort_zuixinyanfa.setId(jsonObject.getString("zuixinyanfaData|class_code"));
            productSort_zuixinyanfa.setSortType(ProductSort.ProductSortType.NEW);
            productSort_zuixinyanfa.setName("最新研发");
            //banner
            Banner ad_zuixinyanfa = new Banner( );
            ad_zuixinyanfa.setImageUrl(jsonObject.getString("zuixinyanfaData|ad_img_link"));
            ad_zuixinyanfa.setId(jsonObject.getInt("zuixinyanfaData|app_source_id"));
            productSort_zuixinyanfa.setBanner(ad_zuixinyanfa);
            List<ResultItem> zuixinyanfa = jsonObject.getItems("zuixinyanfaData|dataList");
            if (zuixinyanfa != null && !zuixinyanfa.isEmpty()) {
                List<Product> data_list = new ArrayList<>();
                for (ResultItem product : zuixinyanfa) {
                    Product data = new Product();
                    data.setId(product.getInt("id"));
                    data.setDes(product.getString("short_desc"));
                    data.setName(product.getString("product_name"));
                    data.setProductType(ProductType.parseFrom(product.getString("product_type")));
                    data.setPrice(product.getDouble("sku_price"));
                    data.setSaleUnit(product.getString("sale_unit"));
                    data.setPriceCode(product.getString("price_code"));
                    data.addImage(new Banner(0, product.getString("prodURL"), ""));
                    data_list.add(data);
                }
                productSort_zuixinyanfa.setProductList(data_list);
            }
       //大牌同源
            ProductSort productSort_dapaitongyuan = new ProductSort( );
            productSort_dapaitongyuan.setId(jsonObject.getString("dapaitongyuanData|class_code"));
            productSort_dapaitongyuan.setSortType(ProductSort.ProductSortType.BIG);
            productSort_dapaitongyuan.setName("大牌同源");
            //banner
            Banner ad_dapaitongyuan = new Banner( );
            ad_dapaitongyuan.setImageUrl(jsonObject.getString("dapaitongyuanData|ad_img_link"));
            ad_dapaitongyuan.setId(jsonObject.getInt("dapaitongyuanData|app_source_id"));
            productSort_dapaitongyuan.setBanner(ad_dapaitongyuan);
             List<ResultItem> dapaitongyuan = jsonObject.getItems("dapaitongyuanData|dataList");
            if (dapaitongyuan != null && !dapaitongyuan.isEmpty()) {
                List<Product> data_list = new ArrayList<>();
                for (ResultItem product : dapaitongyuan) {
                    Product data = new Product();
                    data.setId(product.getInt("id"));
                    data.setDes(product.getString("short_desc"));
                    data.setName(product.getString("product_name"));
                    data.setProductType(ProductType.parseFrom(product.getString("product_type")));
                    data.setPrice(product.getDouble("sku_price"));
                    data.setSaleUnit(product.getString("sale_unit"));
                    data.setPriceCode(product.getString("price_code"));
                    data.addImage(new Banner(0, product.getString("prodURL"), ""));
                    data_list.add(data);
                }
                productSort_dapaitongyuan.setProductList(data_list);
            }
            //经典面料
            ProductSort productSort_jingdianmianliao = new ProductSort( );
            productSort_jingdianmianliao.setId(jsonObject.getString("jingdianmianliaoData|class_code"));
            productSort_jingdianmianliao.setSortType(ProductSort.ProductSortType.CLASSIC);
            productSort_jingdianmianliao.setName("经典面料");
            //banner
            Banner jingdianmianliao = new Banner( );
            jingdianmianliao.setImageUrl(jsonObject.getString("jingdianmianliaoData|ad_img_link"));
            jingdianmianliao.setId(jsonObject.getInt("jingdianmianliaoData|app_source_id"));
            productSort_jingdianmianliao.setBanner(jingdianmianliao);
            //经典面料
            List<ResultItem> jingdianmianliaoData = jsonObject.getItems("jingdianmianliaoData|dataList");
            if (jingdianmianliaoData != null && !jingdianmianliaoData.isEmpty()) {
                List<Product> data_list = new ArrayList<>();
                for (ResultItem product : jingdianmianliaoData) {
                    Product data = new Product();
                    data.setId(product.getInt("id"));
                    data.setDes(product.getString("short_desc"));
                    data.setName(product.getString("product_name"));
                    data.setProductType(ProductType.parseFrom(product.getString("product_type")));
                    data.setPrice(product.getDouble("sku_price"));
                    data.setSaleUnit(product.getString("sale_unit"));
                    data.setPriceCode(product.getString("price_code"));
                    data.addImage(new Banner(0, product.getString("prodURL"), ""));
                    data_list.add(data);
                }
                productSort_jingdianmianliao.setProductList(data_list);
            }

            // Insertion order fixes the list order as NEW, HOT, BIG, CLASSIC, which differs from
            // the parse order above; anything that relies on position in the list sees this order.
            result.add(productSort_zuixinyanfa);
            result.add(productSort_chaoliu);
            result.add(productSort_dapaitongyuan);
            result.add(productSort_jingdianmianliao);

        } catch (JSONException e) {
            // Prints the stack trace and discards all categories, so the method returns null.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
