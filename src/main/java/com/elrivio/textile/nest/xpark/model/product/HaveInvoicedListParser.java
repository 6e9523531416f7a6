/*
 * Parses an invoiced-list response into a HaveInvoiceResult. The parser first reads the next flag,
 * then turns each invoiceData entry into a HaveInvoiceData with sum_total and apply_time. Within
 * each entry, every orderList element becomes an InvoiceOrderData with order_code, order_pay and
 * post_time. Both lists keep the order of the response, and any JSONException makes the method
 * return null instead of a partial result.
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

public class HaveInvoicedListParser extends TigerParser<HaveInvoiceResult> {
    public HaveInvoicedListParser(TigerRequest<HaveInvoiceResult> request) {
        super(request);
    }

    @Override
    public HaveInvoiceResult parser(BufferedSource content) throws TigerHttpException {
        HaveInvoiceResult result = null;
        try {
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(content)));
            result = new HaveInvoiceResult();
            result.setMore(resultItem.getBoolean("next"));
            List<HaveInvoiceData> haveInvoiceDataList = new ArrayList<HaveInvoiceData>();
            List<ResultItem> dataListItems = resultItem.getItems("invoiceData");
            // When invoiceData is missing or empty, setHaveInvoiceDataList is never called, so the
            // result keeps its default empty list.
            if (dataListItems != null && !dataListItems.isEmpty()) {
                for (ResultItem item : dataListItems) {
                    HaveInvoiceData haveInvoiceData = new HaveInvoiceData();
                    haveInvoiceData.setSumTotal(item.getDouble("sum_total"));
                    haveInvoiceData.setTime(item.getString("apply_time"));
                    List<ResultItem> orderListItem = item.getItems("orderList");
                    List<HaveInvoiceData.InvoiceOrderData> invoiceOrderDataList = new ArrayList<HaveInvoiceData.InvoiceOrderData>();
                    // An entry without orders keeps HaveInvoiceData's initial empty list, because
                    // the newly built list is set only when there is at least one order. For
                    // example, an entry with two orders ends up with a list of two.
                    if (orderListItem != null && !orderListItem.isEmpty()) {
                        for (ResultItem orderItem : orderListItem) {
                            // The inner class needs an enclosing instance, so each order is
                            // created through the invoice entry it belongs to.
                            HaveInvoiceData.InvoiceOrderData invoiceOrderData = haveInvoiceData.new InvoiceOrderData();
                            invoiceOrderData.setOrderCode(orderItem.getString("order_code"));
                            invoiceOrderData.setPayTotal(orderItem.getDouble("order_pay"));
                            invoiceOrderData.setTime(orderItem.getString("post_time"));
                            invoiceOrderDataList.add(invoiceOrderData);
                        }
                        haveInvoiceData.setInvoiceOrderDataList(invoiceOrderDataList);
                    }
                    haveInvoiceDataList.add(haveInvoiceData);
                }
                result.setHaveInvoiceDataList(haveInvoiceDataList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the partly filled result so callers never see half-parsed data.
            result = null;
        }
        return result;
    }
}
