/*
 * Extracts the keywords string from each dataList entry into a list of strings, in response order.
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

public class KeyWordListResultParser extends TigerParser<List<String>> {
    public KeyWordListResultParser(TigerRequest<List<String>> request) {
        super(request);
    }

    @Override
    public List<String> parser(BufferedSource content) throws TigerHttpException {
        List<String> keywords = null;
        try {
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(content)));
            // Created before dataList is read, so a missing or empty dataList returns an empty
            // list; only a JSONException returns null.
            keywords = new ArrayList<String>();
            List<ResultItem> dataListItems = resultItem.getItems("dataList");
            if (dataListItems != null && !dataListItems.isEmpty()) {
                for (ResultItem item : dataListItems) {
                    String keyword = item.getString("keywords");
                    // Each value is added as returned, with no trimming, and duplicate keywords
                    // are kept.
                    keywords.add(keyword);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            keywords = null;
        }
        return keywords;
    }
}
