/*
 * Turns one JSON response into a BillBeanResult. The string from getWrapperResult is parsed into a
 * JSONObject and wrapped in a ResultItem, then the page flag, the banner link and each dataList
 * entry are read into BillBean objects. Order and payment statuses arrive as integers and are
 * mapped by the formatValue methods of Order.OrderState and Order.PayState. A JSONException drops
 * the partly built result, so callers must expect null. A TigerHttpException is not caught here
 * and passes on to the caller.
 */
package com.elrivio.textile.nest.xpark.model.system;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;
import com.elrivio.textile.nest.xpark.model.product.Order;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class BillBeanResultParser extends TigerParser<BillBeanResult> {
    public BillBeanResultParser(TigerRequest<BillBeanResult> request) {
        super(request);
    }

    @Override
    public BillBeanResult parser(BufferedSource source) throws TigerHttpException {
        BillBeanResult billBeanResult = null;
        try {
            JSONObject resultJSONObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(resultJSONObject);
            billBeanResult = new BillBeanResult();
            // The server's next key becomes the isMore flag, which marks whether another page
            // follows.
            boolean isMore = resultItem.getBoolean("next");
            billBeanResult.setMore(isMore);
            String bannerUrl =  resultItem.getString("ad_img_link");
            billBeanResult.setBannerUrl(bannerUrl);
            List<ResultItem> dataListItems = resultItem.getItems("dataList");
            List<BillBean> billBeanList = new ArrayList<>();
            // A missing or empty dataList leaves billBeanList empty, so a good response always
            // carries a non-null list.
            if (null != dataListItems && !dataListItems.isEmpty()){
                for (ResultItem dataListItem : dataListItems){
                    BillBean billBean = new BillBean();
                    billBean.setFreightPrice(dataListItem.getDouble("freight_total"));
                    billBean.setProductPrice(dataListItem.getDouble("product_total"));
                    billBean.setTotalPrice(dataListItem.getDouble("sum_total"));
                    billBean.setSerialNum(dataListItem.getString("serial_nember"));
                    billBean.setOrderCode(dataListItem.getString("order_code"));
                    billBean.setOrderId(dataListItem.getInt("order_id"));
                    // Both status codes arrive as integers and become enum values; how an unknown
                    // code maps is decided inside formatValue.
                    billBean.setOrderState(Order.OrderState.formatValue(dataListItem.getInt("order_status")));
                    billBean.setPayState(Order.PayState.formatValue(dataListItem.getInt("pay_status")));
                    billBean.setPostTime(dataListItem.getString("post_time"));
                    billBean.setImageUrl(dataListItem.getString("imgUrl"));
                    billBeanList.add(billBean);
                }
            }
            // The list is stored only after every entry has parsed, so a failure part way through
            // never leaves a partial list on the result.
            billBeanResult.setBillBeanList(billBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the half-filled result so that malformed JSON gives null rather than a partial
            // page.
            billBeanResult = null;
        }
        return billBeanResult;
    }
}
