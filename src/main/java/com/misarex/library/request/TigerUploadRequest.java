/*
 * Uploads one file as a multipart form POST whatever post says. The JSON object set by setJsonBody
 * supplies the form fields, then the file follows as an octet-stream part named "file". Its bytes
 * go through copy, so upload progress reaches the callback. The response is parsed into clazz,
 * which is given through getResultType instead of the callback.
 */
package com.misarex.library.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Source;
import okio.Okio;

/**
 * 上传文件: multipart表单, 文件在"file"部分, setJsonBody的各个键值为表单字段; 返回的data解析成clazz
 */
public class TigerUploadRequest<T> extends TigerRequest<T> {

    private String filePath;
    private Class<T> clazz;

    public TigerUploadRequest(String url, String filePath, Class<T> clazz) {
        super(url);
        this.filePath = filePath;
        this.clazz = clazz;
    }

    @Override
    public Type getResultType() {
        return clazz;
    }

    @Override
    public Request build(boolean post) {
        final File file = new File(filePath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            // jsonBody should be JSON object text; when it does not parse, the JSONException is
            // only printed and the file is sent with no extra fields.
            JSONObject fields = new JSONObject(jsonBody);
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.addFormDataPart(key, fields.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // Reporting the length lets OkHttp send a fixed Content-Length and gives copy its
                // total.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source in = Okio.source(file)) {
                    copy(in, sink, file.length());
                }
            }
        });
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
