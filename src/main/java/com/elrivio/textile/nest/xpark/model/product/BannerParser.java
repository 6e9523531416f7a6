/*
 * Converts a banner response body into a list of Banner objects. getWrapperResult from TigerParser
 * yields the JSON text, which is wrapped in a ResultItem, and each bannerList entry becomes a
 * Banner carrying only its ad_img_link value.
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

public class BannerParser extends TigerParser<List<Banner>> {
    public BannerParser(TigerRequest<List<Banner>> request) {
        super(request);
    }

    @Override
    public List<Banner> parser(BufferedSource content) throws TigerHttpException {
        List<Banner> bannerList = null;
        try {
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(content)));
            // The list is created before bannerList is read, so a missing or empty bannerList
            // returns an empty list, not null.
            bannerList = new ArrayList<Banner>();
            List<ResultItem> dataListItems = resultItem.getItems("bannerList");
            if (dataListItems != null && !dataListItems.isEmpty()) {
                for (ResultItem item : dataListItems) {
                    Banner banner = new Banner();
                    banner.setImageUrl(item.getString("ad_img_link"));
                    bannerList.add(banner);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException discards any partial list and returns null, so callers must handle
            // both null and empty results.
            bannerList = null;
        }
        return bannerList;
    }
}
