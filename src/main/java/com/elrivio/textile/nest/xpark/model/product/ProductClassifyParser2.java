/*
 * Parses a dataList response into a two-level tree of ProductClassify. Each root gets a name and a
 * multiple flag from its function_* fields, and its children come from function_list, each with
 * name, id and code. An empty dataList gives an empty list, and malformed JSON gives null instead
 * of a partial tree.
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
 */
public class ProductClassifyParser2 extends TigerParser<List<ProductClassify>> {
    public ProductClassifyParser2(TigerRequest<List<ProductClassify>> request) {
        super(request);
    }

    @Override
    public List<ProductClassify> parser(BufferedSource source) throws TigerHttpException {
        List<ProductClassify> rootClassifyList;
        try {
            ResultItem resultItem = new ResultItem(new JSONObject(getWrapperResult(source)));
            rootClassifyList = new ArrayList<>();
            List<ResultItem> classifyItemList = resultItem.getItems("dataList");
            if (null != classifyItemList && !classifyItemList.isEmpty()) {
                for (ResultItem item : classifyItemList) {
                    ProductClassify rootClassify = new ProductClassify();
                    rootClassify.setTitle(item.getString("function_name"));
                    // Only roots carry this flag; children never have it set here.
                    rootClassify.setMultiple(item.getBoolean("function_multiple"));
                    List<ResultItem> childs = item.getItems("function_list");
                    // Every root receives a child list, empty when function_list is missing or
                    // empty, so callers need not check for null children.
                    List<ProductClassify> childList = new ArrayList<>();
                    if (null != childs && !childs.isEmpty()) {
                        for (ResultItem child : childs) {
                            ProductClassify childClassify = new ProductClassify();
                            childClassify.setTitle(child.getString("function_attr_name"));
                            childClassify.setId(child.getInt("function_attr_id"));
                            childClassify.setCode(child.getString("function_attr_code"));
                            childList.add(childClassify);
                        }
                    }
                    // Set after the loop so the root holds the full list of children once it is
                    // added.
                    rootClassify.setChildClassify(childList);
                    rootClassifyList.add(rootClassify);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error anywhere, even in one child, throws away the whole tree.
            rootClassifyList = null;
        }
        return rootClassifyList;
    }
}
