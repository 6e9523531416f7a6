/*
 * Parses a response into a HumanServiceRecordResult. The parser reads the next flag, then builds a
 * HumanServiceRecord from each dataList entry, taking img_url, id, demand_desc and demand_title.
 * Records keep the order of the response.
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

public class HumanServiceRecordResultParser extends TigerParser<HumanServiceRecordResult> {
    public HumanServiceRecordResultParser(TigerRequest<HumanServiceRecordResult> request) {
        super(request);
    }

    @Override
    public HumanServiceRecordResult parser(BufferedSource content) throws TigerHttpException {
        HumanServiceRecordResult result = null;
        try {
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(content)));
            result = new HumanServiceRecordResult();
            result.setMore(resultItem.getBoolean("next"));
            List<ResultItem> dataListItems = resultItem.getItems("dataList");
            List<HumanServiceRecord> recordList = new ArrayList<HumanServiceRecord>();
            if (dataListItems != null && !dataListItems.isEmpty()) {
                for (ResultItem item : dataListItems) {
                    HumanServiceRecord humanServiceRecord = new HumanServiceRecord();
                    humanServiceRecord.setImageUrl(item.getString("img_url"));
                    humanServiceRecord.setId(item.getInt("id"));
                    humanServiceRecord.setDes(item.getString("demand_desc"));
                    humanServiceRecord.setTitle(item.getString("demand_title"));
                    recordList.add(humanServiceRecord);
                }
            }
            // The list is set even when it is empty, so a missing or empty dataList gives an empty
            // record list rather than leaving the default in place.
            result.setRecordList(recordList);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException at any point returns null, discarding records already built.
            result = null;
        }
        return result;
    }
}
