/*
 * Base of every request. Subclasses build the OkHttp Request, and read turns a successful body
 * into T, by default through TigerDefaultParser. That parser takes its result type from the
 * callback unless a subclass overrides getResultType. copy streams bytes in steps of up to 8192
 * and posts the running total to onLoading on the main thread.
 */
package com.misarex.library.request;

import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.RequestCallback;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerDefaultParser;
import com.misarex.library.parser.TigerParser;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Source;

/**
 * 一个请求: 地址, 回调, 解析器(未设置时用TigerDefaultParser)
 */
public abstract class TigerRequest<T> {

    protected String url;
    protected String jsonBody;
    private RequestCallback<T> requestCallback;
    private TigerParser<T> dataParser;

    public TigerRequest(String url) {
        this.url = url;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public RequestCallback<T> getRequestCallback() {
        return requestCallback;
    }

    public void setRequestCallback(RequestCallback<T> requestCallback) {
        this.requestCallback = requestCallback;
    }

    public TigerRequest<T> setDataParser(TigerParser<T> dataParser) {
        this.dataParser = dataParser;
        return this;
    }

    /**
     * 结果类型, 默认取自回调的泛型参数
     */
    public Type getResultType() {
        // A callback must be set before the default parser runs, since requestCallback is read
        // here.
        return requestCallback.getResultType();
    }

    /**
     * @param post true为POST, false为GET
     */
    public abstract Request build(boolean post);

    /**
     * 读取成功的HTTP返回, 结果为null算作无法解析
     */
    public T read(ResponseBody body) throws IOException, TigerHttpException {
        // A new default parser is made on each read when none was set.
        return (dataParser != null ? dataParser : new TigerDefaultParser<>(this)).parser(body.source());
    }

    /**
     * 复制内容, 每一段都在主线程通过onLoading报告进度
     */
    protected void copy(Source in, BufferedSink out, final long total) throws IOException {
        Buffer buffer = new Buffer();
        long current = 0;
        for (long count; (count = in.read(buffer, 8192)) != -1; ) {
            out.write(buffer, count);
            current += count;
            // loaded is a final snapshot, because current changes on the next pass before the
            // posted lambda runs. For example, reads of 8192, 8192 and 3616 bytes post 8192, 16384
            // and 20000.
            final long loaded = current;
            TigerOkHttp.runOnMain(() -> requestCallback.onLoading(total, loaded));
        }
    }
}
