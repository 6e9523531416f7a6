/*
 * Turns the wrapped response body of a single-product request into one filled-in Product, or null
 * when a JSONException is raised. Scalar fields are read first. A FreeColorData is then built from
 * the colorData| keys. After that come the gallery images and the per-SKU color list. The product
 * code is read before the images because every image Banner reuses it as its title. The color loop
 * sums a total inventory that is stored on the product after the loop.
 */
package com.elrivio.textile.nest.xpark.model.product;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailParser extends TigerParser<Product> {
    public ProductDetailParser(TigerRequest<Product> request) {
        super(request);
    }

    @Override
    public Product parser(BufferedSource source) throws TigerHttpException {
        // Stays null until the body has been parsed as JSON, so a malformed body returns null
        // without a half-built Product.
        Product result = null;
        try {
            ResultItem jsonObject = new ResultItem(new JSONObject(getWrapperResult(source)));
            result = new Product();
            result.setId(jsonObject.getInt("product_id"));
            result.setSaleUnit(jsonObject.getString("sale_unit"));
            result.setName(jsonObject.getString("product_name"));
            result.setProductType(ProductType.parseFrom(jsonObject.getString("product_type")));
            result.setDes(jsonObject.getString("short_desc"));
            result.setPriceCode(jsonObject.getString("price_code"));
            result.setCollection(jsonObject.getBoolean("collection_flag"));
            result.setFreeCardId(jsonObject.getInt("relevance_id"));
            result.setTabIngredient(jsonObject.getString("ingredient"));
            result.setTabDoorseal(jsonObject.getString("doorseal"));
            result.setTabGramWeight(jsonObject.getString("gram_weight"));
            result.setTabApplication(jsonObject.getString("Application"));
            result.setTabFeature(jsonObject.getString("feature"));
            // Spot goods is true only when is_spot_goods is exactly 1; 0, 2 or any other number
            // gives false.
            result.setSpot(jsonObject.getInt("is_spot_goods")==1);
            result.setStartAmount(jsonObject.getInt("sku_start_amount"));
            result.setSalesNumber(jsonObject.getInt("monthSaleNum"));

            //客服电话
            result.setCustomerService_mobile(jsonObject.getString("customer_telephone"));
             //优惠卡金额比例
            result.setFavorableRatio(jsonObject.getDouble("favorable_ratio"));
            //微信号
            result.setCustomerService_wechat(jsonObject.getString("weixin"));
            result.setShareUrl(jsonObject.getString("share_url"));
            //详情H5
            result.setTabDetailDesUrlList(DataFactoryUtil.formatH5Image(jsonObject.getString("detail_desc")));
            //色系H5
            result.setTabColorListImageList(DataFactoryUtil.formatH5Image(jsonObject.getString("color")));
            //参考款式H5
            result.setTabReferenceStyleList(DataFactoryUtil.formatH5Image(jsonObject.getString("reference_style")));
            //品质H5
            result.setTabQualityList(DataFactoryUtil.formatH5Image(jsonObject.getString("quality")));


            // The colorData| keys fill one FreeColorData that is attached to every successfully
            // parsed product, whatever its product type.
            FreeColorData freeColorData = new FreeColorData();
            freeColorData.setProductId(jsonObject.getInt("colorData|product_id"));
            freeColorData.setSkuId(jsonObject.getInt("colorData|sku_id"));
            freeColorData.setPrice(jsonObject.getDouble("colorData|sku_price"));
            freeColorData.setSku_price_type(jsonObject.getString("colorData|price_code"));
            freeColorData.setProductCode(jsonObject.getString("colorData|product_code"));
            freeColorData.setSkuCode(jsonObject.getString("colorData|sku_code"));
            freeColorData.setProductName(jsonObject.getString("colorData|product_name"));
            freeColorData.setProperty(jsonObject.getString("colorData|property"));
            freeColorData.setInventory(jsonObject.getInt("colorData|sku_amount"));
            freeColorData.setSaleUnit(jsonObject.getString("colorData|sale_unit"));
            result.setFreeColorData(freeColorData);

            // Read before the image loop because each gallery Banner uses the product code as its
            // info title.
            String productCode = jsonObject.getString("product_code");
            result.setProductCode(productCode);

            List<ResultItem> images = jsonObject.getItems("urlList");
            // A missing or empty urlList leaves the image list unset rather than setting an empty
            // list.
            if(images != null && !images.isEmpty()){
                List<Banner> list = new ArrayList<>();
                for (ResultItem imageItem: images) {
                    Banner image = new Banner();
                    image.setImageUrl(imageItem.getString("imageUrl"));
                    image.setInfoTitle(productCode);
                    list.add(image);
                }

                result.setImageList(list);
            }

            List<ResultItem> colorItems = jsonObject.getItems("colorList");
            // total inventory over all colors
            int inventory = 0;
            // Each color's sku_amount is added to the running total. For two colors with 5 and 12
            // units the product inventory becomes 17. With no colorList the total stays 0 and the
            // color list is left unset.
            if(colorItems != null && !colorItems.isEmpty()){
                List<ProductColor> list = new ArrayList<>();
                for (ResultItem  colorItem: colorItems) {
                    ProductColor color = new ProductColor();
                    color.setId(colorItem.getInt("sku_id"));
                    color.setName(colorItem.getString("attr_val_name"));
                    color.setCode(colorItem.getString("sku_code"));
                    color.setInventory(colorItem.getInt("sku_amount"));
                    color.setImageUrl(colorItem.getString("img_url"));
                    color.setPrice(colorItem.getDouble("sku_price"));
                    color.setmTokg(colorItem.getDouble("conversion_param"));
                    // As with spot goods, a color counts as on sale only when is_sale equals 1.
                    color.setSale(colorItem.getInt("is_sale")==1);
                    inventory += color.getInventory();
                    list.add(color);
                }
                result.setColorList(list);
            }
            // Written outside the if, so the inventory is set to 0 even when there are no colors.
            result.setInventory(inventory);

        } catch (JSONException e) {
            // Any JSON failure discards the partly built Product, and callers receive null and
            // must handle it.
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
