package com.misarex.library.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回数据的一个JSON对象. key可写成"a|b", 取a对象里的b; 缺少的值取空串/0/false
 */
public class ResultItem implements Serializable {

    private JSONObject json;

    public ResultItem(JSONObject json) {
        this.json = json;
    }

    private Object get(String key) {
        String[] path = key.split("\\|");
        JSONObject object = json;
        for (int i = 0; i < path.length - 1 && object != null; i++) {
            object = object.optJSONObject(path[i]);
        }
        return object == null ? null : object.opt(path[path.length - 1]);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public int getInt(String key) {
        return (int) getDouble(key);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * @return 数组里的对象, key不是数组时为null
     */
    public List<ResultItem> getItems(String key) {
        Object value = get(key);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<ResultItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new ResultItem(item));
            }
        }
        return items;
    }
}
