/*
 * Wraps one JSONObject and reads values by key, following "a|b" paths into nested objects.
 * Missing, null or unparsable values become "", 0 or false. The numeric and boolean getters all go
 * through getString, so numbers stored as strings work too. Serialization writes the JSON as text
 * because the field is transient.
 */
package com.misarex.library.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回数据的一个JSON对象. key可写成"a|b", 取a对象里的b; 缺少的值取空串/0/false
 */
public class ResultItem implements Serializable {

    private transient JSONObject json;

    public ResultItem(JSONObject json) {
        this.json = json;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The JSON goes into the stream as its text, or as null.
        out.writeObject(json == null ? null : json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String text = (String) in.readObject();
        try {
            json = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            // Malformed text makes deserialization fail with an IOException.
            throw new IOException(e.getMessage(), e);
        }
    }

    private Object get(String key) {
        // The pipe is escaped because split takes a regex; a key without a pipe gives a single
        // step.
        String[] path = key.split("\\|");
        JSONObject object = json;
        // For example, "a|b" on {"a":{"b":5}} steps into a and returns 5; a missing or non-object
        // step yields null.
        for (int i = 0; i < path.length - 1 && object != null; i++) {
            object = object.optJSONObject(path[i]);
        }
        return object == null ? null : object.opt(path[path.length - 1]);
    }

    public String getString(String key) {
        Object value = get(key);
        // A missing key and a JSON null both read as "".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public int getInt(String key) {
        // The cast truncates toward zero, so "12.7" gives 12 and "-3.9" gives -3.
        return (int) getDouble(key);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            // This is also the result for "" from a missing key and for any non-number text.
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        // Only "true" in any letter case, or "1", counts as true; a stored 1.0 reads as "1.0" and
        // is false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * @return 数组里的对象, key不是数组时为null
     */
    public List<ResultItem> getItems(String key) {
        Object value = get(key);
        if (!(value instanceof JSONArray)) {
            // A missing key or a non-array value gives null, while an empty array gives an empty
            // list.
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<ResultItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Elements that are not objects, such as numbers or strings, are skipped.
            if (item != null) {
                items.add(new ResultItem(item));
            }
        }
        return items;
    }
}
