/*
 * Downloads a response into a local file. build makes a plain GET whatever post says, and read
 * streams the body into filePath through copy, which reports progress to the callback.
 */
package com.misarex.library.request;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 下载到filePath, 结果为该文件
 */
public class TigerFileRequest extends TigerRequest<File> {

    private String filePath;

    public TigerFileRequest(String url, String filePath) {
        super(url);
        this.filePath = filePath;
    }

    @Override
    public Request build(boolean post) {
        return new Request.Builder().url(url).build();
    }

    @Override
    public File read(ResponseBody body) throws IOException {
        File file = new File(filePath);
        // The sink is closed before returning, so the file is fully written when it is handed
        // back.
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            copy(body.source(), sink, body.contentLength());
        }
        return file;
    }
}
