/*
 * Runs TigerOkHttp against a local JDK HttpServer whose reply for each path is set by the test.
 * Each request the server gets is kept for checks on the headers and body. setUp starts the server
 * and sets up the library with the response envelope (code, data, retMsg). run() sends a request
 * and pumps the main looper until the Recorder sees "after". Tests compare the ordered callback
 * events with exact strings, covering JSON parsing through a custom parser, each kind of failure,
 * a file download with progress, and a multipart upload.
 */
package com.misarex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.ResultItem;
import com.misarex.library.common.WrapperJson;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerParser;
import com.misarex.library.request.TigerFileRequest;
import com.misarex.library.request.TigerJsonRequest;
import com.misarex.library.request.TigerRequest;
import com.misarex.library.request.TigerUploadRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TigerOkHttpTest {

    /**
     * Gives the download and upload tests files that are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String url;
    /** path -> {status, body} */
    private final Map<String, Object[]> replies = new HashMap<>();
    /**
     * Path to the request's Content-Type header, a newline, and the UTF-8 body, filled by the
     * server handler.
     */
    private final Map<String, String> received = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request body is read in full before replying, so an upload's multipart text is
            // kept whole for later checks.
            received.put(path, exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8());
            // The reply for the path sets both the status code and the body; its byte length is
            // sent as the content length.
            Object[] reply = replies.get(path);
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) reply[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built after start(), since only then is the picked port known.
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The envelope: replies succeed when "code" is 0, the payload sits under "data", and the
        // error text is under "retMsg".
        WrapperJson wrapperJson = new WrapperJson();
        wrapperJson.setResultCodeKey("code");
        wrapperJson.setResultCodeValuesSuccess(0);
        wrapperJson.setResultDataKey("data");
        wrapperJson.setResultMessageKey("retMsg");
        // init runs before each test, so every test sees the same envelope.
        TigerOkHttp.init(RuntimeEnvironment.getApplication(), wrapperJson);
    }

    @After
    public void tearDown() {
        // Stopping with 0 closes the server at once; in failuresReachOnFailure it was already
        // stopped once.
        server.stop(0);
    }

    /** Records each callback, which must come on the main thread. */
    static class Recorder<T> extends RequestCallback<T> {
        final List<String> events = new ArrayList<>();
        void add(String event) {
            // Every callback must run on the main looper; a callback on a worker thread fails the
            // assertion.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add(event);
        }
        @Override public void onPreExecute() { add("pre"); }
        @Override public void onAfterExecute() { add("after"); }
        @Override public void onLoading(long total, long current) { add(current + "/" + total); }
        @Override public void onSuccess(T t) { add("ok " + t); }
        @Override public void onFailure(TigerHttpException e) { add("fail " + e.getMessage()); }
    }

    /**
     * The request's callback must be a Recorder, since its events list is what the method returns.
     */
    private <T> List<String> run(TigerRequest<T> request, boolean post) throws InterruptedException {
        Recorder<T> recorder = (Recorder<T>) request.getRequestCallback();
        if (post) {
            TigerOkHttp.postAsync(request);
        } else {
            TigerOkHttp.getAsync(request);
        }
        // Callbacks are posted to the paused main looper, so the loop idles it every 5 ms; after 5
        // seconds it gives up and returns what was recorded.
        for (long end = System.currentTimeMillis() + 5000; !recorder.events.contains("after") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Returns the live list; if "after" never arrived, the list is simply missing its last
        // events.
        return recorder.events;
    }

    /** Reads the banner image links, as BannerParser does, and the page count through a "map|key" path. */
    static class BannerLinkParser extends TigerParser<List<String>> {
        BannerLinkParser(TigerRequest<List<String>> request) {
            super(request);
        }

        @Override
        public List<String> parser(BufferedSource source) throws TigerHttpException {
            try {
                // getWrapperResult yields the contents of the envelope's data key, so the parser
                // only sees that part.
                ResultItem data = new ResultItem(new JSONObject(getWrapperResult(source)));
                List<String> links = new ArrayList<>();
                for (ResultItem item : data.getItems("bannerList")) {
                    links.add(item.getString("ad_img_link"));
                }
                // "page|total" reads total inside the page object: with total 3 this adds "pages
                // 3".
                links.add("pages " + data.getInt("page|total"));
                return links;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    private TigerJsonRequest<List<String>> bannerRequest(String path) {
        TigerJsonRequest<List<String>> request = new TigerJsonRequest<>(url + path);
        request.setDataParser(new BannerLinkParser(request));
        // The anonymous subclass gives the request a Recorder of this element type.
        request.setRequestCallback(new Recorder<List<String>>() {});
        request.setJsonBody("{\"token\":\"t1\",\"source\":1}");
        return request;
    }

    @Test
    public void successReplyIsParsedAndDelivered() throws Exception {
        replies.put("/banner", new Object[]{200, "{\"code\":0,\"data\":{\"bannerList\":[{\"ad_img_link\":\"a.png\"},"
                + "{\"ad_img_link\":\"b.png\"}],\"page\":{\"total\":3}},\"retMsg\":\"\"}"});
        // Sent as a POST; the events show pre, the parsed list, and then after, in that order.
        List<String> events = run(bannerRequest("/banner"), true);
        assertEquals("[pre, ok [a.png, b.png, pages 3], after]", events.toString());
        // The JSON body is sent as is, with a UTF-8 JSON content type.
        assertEquals("application/json; charset=utf-8\n{\"token\":\"t1\",\"source\":1}", received.get("/banner"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        replies.put("/code", new Object[]{200, "{\"code\":7,\"data\":null,\"retMsg\":\"库存不足\"}"});
        replies.put("/html", new Object[]{200, "<html>busy</html>"});
        replies.put("/error", new Object[]{500, "{}"});
        // HTTP 200 with code 7 is not the success value 0, so onFailure receives the retMsg text.
        assertEquals("[pre, fail 库存不足, after]", run(bannerRequest("/code"), true).toString());
        // A body that is not JSON still ends in onFailure, with a message naming JSONException.
        assertTrue(run(bannerRequest("/html"), true).get(1).startsWith("fail org.json.JSONException"));
        // A 500 status fails with "HTTP 500" before the body is parsed.
        assertEquals("fail HTTP 500", run(bannerRequest("/error"), true).get(1));
        // With the server stopped, the next request cannot connect and fails with
        // ConnectException.
        server.stop(0);
        assertTrue(run(bannerRequest("/code"), true).get(1).startsWith("fail java.net.ConnectException"));
    }

    @Test
    public void fileRequestDownloadsWithProgress() throws Exception {
        // 20000 'x' characters, which are also 20000 bytes in UTF-8.
        String content = new String(new char[20000]).replace('\0', 'x');
        replies.put("/app.apk", new Object[]{200, content});
        File file = new File(tmp.getRoot(), "app.apk");
        TigerFileRequest request = new TigerFileRequest(url + "/app.apk", file.getPath());
        request.setRequestCallback(new Recorder<File>() {});
        List<String> events = run(request, false);
        // More than 4 events means pre, after, ok and at least two progress reports.
        assertTrue(events.toString(), events.size() > 4);
        // The last progress report, just before ok and after, must show the whole file.
        assertEquals("20000/20000", events.get(events.size() - 3));
        // onSuccess gets the File written at the given path.
        assertEquals("ok " + file, events.get(events.size() - 2));
        assertEquals(content, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * The upload's data object is mapped onto these fields by name; toString joins them for the
     * event string.
     */
    public static class Uploaded {
        String imageUrl;
        long file_size;
        @Override public String toString() { return imageUrl + " " + file_size; }
    }

    @Test
    public void uploadPostsFileAndFieldsAndMapsData() throws Exception {
        replies.put("/upload", new Object[]{200, "{\"code\":0,\"data\":{\"imageUrl\":\"u.png\",\"file_size\":5},\"retMsg\":\"\"}"});
        File file = tmp.newFile("card.png");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // The target class tells the request what type to map the envelope's data into.
        TigerUploadRequest<Uploaded> request = new TigerUploadRequest<>(url + "/upload", file.getPath(), Uploaded.class);
        request.setJsonBody("{\"token\":\"t1\",\"source\":1}");
        request.setRequestCallback(new Recorder<Uploaded>() {});
        // The 5-byte file gives a single 5/5 progress event; file_size 5 comes from the server's
        // reply.
        assertEquals("[pre, 5/5, ok u.png 5, after]", run(request, true).toString());
        String body = received.get("/upload");
        // The body is multipart: the JSON body's token is sent as a form field and the file goes
        // as a part named card.png with its bytes.
        assertTrue(body, body.startsWith("multipart/form-data") && body.contains("name=\"token\"")
                && body.contains("t1") && body.contains("filename=\"card.png\"") && body.contains("hello"));
    }
}
