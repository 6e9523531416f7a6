/*
 * Builds either a JSON POST or a GET with query parameters from the same ordered map; a body set
 * through setJsonBody replaces the map for POST only.
 */
package com.misarex.library.request;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JSON请求: POST时发送setJsonBody的内容(未设置时为参数组成的JSON对象), GET时参数加在地址后
 */
public class TigerJsonRequest<T> extends TigerRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Insertion order fixes the query order; a repeated key keeps its first position but takes the
     * last value.
     */
    private Map<String, String> params = new LinkedHashMap<>();

    public TigerJsonRequest(String url) {
        super(url);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Request build(boolean post) {
        if (post) {
            String body = jsonBody != null ? jsonBody : new JSONObject(params).toString();
            return new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        }
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).build();
    }
}
