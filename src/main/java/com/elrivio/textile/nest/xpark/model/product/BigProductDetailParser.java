/*
 * Reads one product-detail object from the response into a BigProductDetailResult, mapping server
 * keys to setters, such as customer_telephone to the mobile contact and weixin to the WeChat
 * contact. Reading stops at the first JSONException and the method then returns null, never a
 * partly filled result.
 */
package com.elrivio.textile.nest.xpark.model.product;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class BigProductDetailParser extends TigerParser<BigProductDetailResult> {
    public BigProductDetailParser(TigerRequest<BigProductDetailResult> request) {
        super(request);
    }

    @Override
    public BigProductDetailResult parser(BufferedSource content) throws TigerHttpException {
        BigProductDetailResult result = null;
        try {
            // getWrapperResult from TigerParser extracts the JSON text, and every field below is
            // read from that single top-level object.
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(content)));
            result = new BigProductDetailResult();
            result.setBannerUrl(resultItem.getString("big_product_adv_url"));
            result.setBigPrice(resultItem.getDouble("sku_price"));
            result.setDeliveryTime(resultItem.getInt("delivery_one_time"));
            result.setSaleUnit(resultItem.getString("sale_unit"));
            result.setCustomerService_mobile(resultItem.getString("customer_telephone"));
            result.setCustomerService_wechat(resultItem.getString("weixin"));
            result.setStartNumber(resultItem.getInt("start_number"));
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
