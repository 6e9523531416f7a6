/*
 * Static HTTP helper over one OkHttpClient; init must run first to create the client, a
 * main-looper Handler and the stored config. For each request, onPreExecute is posted to the main
 * thread and the call is enqueued on OkHttp's threads. The outcome is posted back as onSuccess or
 * onFailure, followed by onAfterExecute.
 */
package com.misarex.library;

import android.content.Context;
import android.os.Handler;

import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.WrapperJson;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.request.TigerRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 在OkHttp的线程上执行请求, 回调(onPreExecute, onLoading, onSuccess或onFailure, onAfterExecute)都在主线程
 */
public class TigerOkHttp {

    private static OkHttpClient client;
    private static Handler handler;
    private static WrapperJson config;

    public static void init(Context context, WrapperJson wrapperJson) {
        client = new OkHttpClient();
        handler = new Handler(context.getMainLooper());
        config = wrapperJson;
    }

    public static WrapperJson getConfig() {
        return config;
    }

    public static <T> void postAsync(TigerRequest<T> request) {
        // build(true) is used for POST; getAsync passes false.
        execute(request, true);
    }

    public static <T> void getAsync(TigerRequest<T> request) {
        execute(request, false);
    }

    public static void runOnMain(Runnable runnable) {
        handler.post(runnable);
    }

    private static <T> void execute(final TigerRequest<T> request, boolean post) {
        final RequestCallback<T> callback = request.getRequestCallback();
        // Posted before the call is enqueued. The main looper runs posts in order, so this runs
        // before the result callbacks, which are posted later.
        runOnMain(callback::onPreExecute);
        client.newCall(request.build(post)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures such as no connection or a timeout arrive here and become a
                // TigerHttpException carrying the IOException's text.
                finish(callback, null, new TigerHttpException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                TigerHttpException error = null;
                // try-with-resources closes the body on every path, which OkHttp needs in order to
                // free the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status fails with its code, for example "HTTP 404", before the
                        // body is read.
                        throw new TigerHttpException("HTTP " + response.code());
                    }
                    result = request.read(body);
                    if (result == null) {
                        // A body that read cannot turn into a result counts as a failure.
                        throw new TigerHttpException("无法解析的返回");
                    }
                } catch (TigerHttpException e) {
                    // A TigerHttpException keeps its own message; other IO or runtime errors are
                    // wrapped using their toString.
                    error = e;
                } catch (IOException | RuntimeException e) {
                    error = new TigerHttpException(e.toString());
                }
                // At this point exactly one of result and error is set.
                finish(callback, result, error);
            }
        });
    }

    private static <T> void finish(final RequestCallback<T> callback, final T result, final TigerHttpException error) {
        runOnMain(() -> {
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(error);
            }
            // Runs after both success and failure, once per request.
            callback.onAfterExecute();
        });
    }
}
