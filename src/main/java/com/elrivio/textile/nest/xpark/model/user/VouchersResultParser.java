/*
 * Builds a VouchersResult from a JSON response for coupons of one status. The status comes in
 * through the constructor and is set on every VouchersBean, instead of being read from each entry.
 * Each dataList entry supplies the code, name, discount, minimum spend, end time and id. A missing
 * or empty dataList gives an empty list, and a JSONException returns null.
 */
package com.elrivio.textile.nest.xpark.model.user;

import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerRequest;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersResultParser extends TigerParser<VouchersResult> {
    /**
     * Fixed for each parser instance, so every coupon this instance parses gets the same status.
     */
    private VouchersBean.VouchersStatus vouchersStatus;
    public VouchersResultParser(TigerRequest<VouchersResult> request, VouchersBean.VouchersStatus vouchersStatus) {
        super(request);
        this.vouchersStatus = vouchersStatus;
    }
    @Override
    public VouchersResult parser(BufferedSource source) throws TigerHttpException {
        VouchersResult vouchersResult = null;
        try {
            JSONObject jsonObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(jsonObject);
            vouchersResult = new VouchersResult();
            List<VouchersBean> vouchersBeanList = new ArrayList<>();
            List<ResultItem> dataListItem = resultItem.getItems("dataList");
            if (null != dataListItem && !dataListItem.isEmpty()){
                for (ResultItem vouchersItem : dataListItem){
                   VouchersBean vouchersBean = new VouchersBean();
                    vouchersBean.setCode(vouchersItem.getString("coupons_code"));
                    vouchersBean.setDes(vouchersItem.getString("coupons_name"));
                    // favour is read as an int and condition_down as a double, matching the types
                    // of the money and limit fields.
                    vouchersBean.setMoney(vouchersItem.getInt("favour"));
                    vouchersBean.setLimit(vouchersItem.getDouble("condition_down"));
                    vouchersBean.setTerm_validity(vouchersItem.getString("end_time"));
                    vouchersBean.setId(vouchersItem.getInt("id"));
                    // Replaces the UNUSED default with the status given to the constructor, and
                    // that status could be null.
                    vouchersBean.setStatus(vouchersStatus);
                    vouchersBeanList.add(vouchersBean);
                }
            }
            vouchersResult.setVouchersBeanList(vouchersBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Null marks malformed JSON, which is different from an empty coupon list.
            vouchersResult = null;
        }
        return vouchersResult;
    }
}
