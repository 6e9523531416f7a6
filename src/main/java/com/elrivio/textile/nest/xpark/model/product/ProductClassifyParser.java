/*
 * Parses a category response into a flat list of ProductClassify, one for each entry of
 * subClassNameList, each with code, name and an id. A missing or empty subClassNameList gives an
 * empty list, and malformed JSON gives null.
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

/**
 * 产品分类编号出来类
 *
 */
public class ProductClassifyParser extends TigerParser<List<ProductClassify>> {
    public ProductClassifyParser(TigerRequest<List<ProductClassify>> request) {
        super(request);
    }

    @Override
    public List<ProductClassify> parser(BufferedSource source) throws TigerHttpException {
        List<ProductClassify> productClassifyList;
        try {
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(source)));
            productClassifyList = new ArrayList<>();
            // Only subClassNameList is read; any other keys in the response are ignored.
            List<ResultItem> classifyItemList = resultItem.getItems("subClassNameList");
            if (null != classifyItemList && !classifyItemList.isEmpty()) {
                for (ResultItem item : classifyItemList) {
                    ProductClassify productClassify = new ProductClassify();
                    productClassify.setCode(item.getString("class_code"));
                    productClassify.setTitle(item.getString("class_name"));
                    // The entry's parent_id, not an id of its own, is stored as the classify id.
                    productClassify.setId(item.getInt("parent_id"));
                    productClassifyList.add(productClassify);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must treat null as a failed parse, separate from an empty list.
            productClassifyList = null;
        }
        return productClassifyList;
    }
}
