/*
 * Builds one page of point records from a JSON response. Each dataList entry becomes a PointRecord
 * with its creation time, an order code, the amount paid and the points earned. The next key sets
 * whether more pages follow. A JSONException returns null instead of a partly filled page.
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

public class PointRecordParser extends TigerParser<PointRecordResult> {
    public PointRecordParser(TigerRequest<PointRecordResult> request) {
        super(request);
    }

    @Override
    public PointRecordResult parser(BufferedSource source) throws TigerHttpException {
        PointRecordResult pointRecordResult = null;
        try {
            JSONObject jsonObject = new JSONObject(getWrapperResult(source));
            ResultItem resultItem = new ResultItem(jsonObject);
            pointRecordResult = new PointRecordResult();
            List<PointRecord> pointRecordList = new ArrayList<>();
            List<ResultItem> dataListItem =  resultItem.getItems("dataList");
            if (null != dataListItem && !dataListItem.isEmpty()){
                for (ResultItem recordItem : dataListItem){
                    PointRecord pointRecord = new PointRecord();
                    pointRecord.setCreatTime(recordItem.getString("creat_time"));
                    // setOrderCode gets the value of the source_name key, so the order code shown
                    // is whatever source name the server sends.
                    pointRecord.setOrderCode(recordItem.getString("source_name"));
                    pointRecord.setPayAmount(recordItem.getDouble("pay_amount"));
                    // Points come from the integral key and are read as a whole number.
                    pointRecord.setPoint(recordItem.getInt("integral"));
                    pointRecordList.add(pointRecord);
                }
            }
            // Set after the loop, so a failure in any entry also skips this flag, and the whole
            // result becomes null.
            pointRecordResult.setMore(resultItem.getBoolean("next"));
            pointRecordResult.setPointRecordList(pointRecordList);
        } catch (JSONException e) {
            e.printStackTrace();
            pointRecordResult = null;
        }
        return pointRecordResult;
    }
}
