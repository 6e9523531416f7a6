/*
 * Base of response parsers. It holds the request being parsed and offers getWrapperResult, which
 * subclasses call first to read the body and strip the server's envelope as the global WrapperJson
 * config describes.
 */
package com.misarex.library.parser;

import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.WrapperJson;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.request.TigerRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okio.BufferedSource;

/**
 * 把返回内容解析成T; 返回null算作无法解析
 */
public abstract class TigerParser<T> {

    protected TigerRequest<T> request;

    public TigerParser(TigerRequest<T> request) {
        this.request = request;
    }

    public abstract T parser(BufferedSource source) throws TigerHttpException;

    /**
     * 按WrapperJson拆开返回: 成功码时返回data的JSON文本(没有data时为"{}"), 其它码时抛出带服务器提示的异常.
     * 不拆包时返回整个内容
     */
    protected String getWrapperResult(BufferedSource source) throws TigerHttpException {
        // The config is global, so every parser unwraps responses the same way.
        WrapperJson config = TigerOkHttp.getConfig();
        try {
            String body = source.readUtf8();
            if (!config.isWrapperResult()) {
                return body;
            }
            JSONObject json = new JSONObject(body);
            // The code must be an integer equal to the success value; a missing code key throws
            // JSONException, which is reported below like any parse error.
            if (json.getInt(config.getResultCodeKey()) != config.getResultCodeValuesSuccess()) {
                throw new TigerHttpException(json.optString(config.getResultMessageKey()));
            }
            String dataKey = config.getResultDataKey();
            // Whatever data holds is returned through toString, so a JSON string comes back
            // unquoted and an array comes back as its JSON text.
            return json.isNull(dataKey) ? "{}" : json.get(dataKey).toString();
        } catch (IOException | JSONException e) {
            throw new TigerHttpException(e.toString());
        }
    }
}
