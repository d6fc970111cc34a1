/*
 * Builds a POST with a JSON body and queues it on the shared HttpClient's OkHttp client. The
 * callback therefore runs asynchronously, on an OkHttp worker thread.
 */
package http;

import app.net.HttpClient;
import callback.JsonCallback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** An OkGo-style request over the app's OkHttp client: post(url).upJson(json).execute(callback). */
public final class HttpRequestBuilder {
    private final String url;
    private String json = "";

    private HttpRequestBuilder(String url) {
        this.url = url;
    }

    public static HttpRequestBuilder post(String url) {
        return new HttpRequestBuilder(url);
    }

    public HttpRequestBuilder upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(JsonCallback<?> callback) {
        // Without upJson the body is an empty string sent as application/json. Each execute starts
        // a new call.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        HttpClient.getInstance().client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
