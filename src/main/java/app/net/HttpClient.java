/*
 * Provides a single shared OkHttp client that sends requests asynchronously and turns replies into
 * typed results. Each HttpCallback subclass captures its type argument when constructed. execute
 * reads the body and delivers it raw when that type is String; otherwise it parses the body with
 * Gson and hands the object to the main thread through mainHandler. Failures arrive through
 * onFailure3, either on OkHttp's worker thread or posted to the main thread depending on where
 * they occur, so callers must not assume one thread.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    public final OkHttpClient client;
    public final com.google.gson.Gson gson;
    public static HttpClient instance;
    public Handler mainHandler;

    public HttpClient() {
        SSLContext sslContext = createSslContext();
        HostnameVerifier hostnameVerifier = createHostnameVerifier();

        // Every request gets 30-second connect, read and write timeouts. OkHttp may also retry a
        // failed connection on its own before onFailure3 is reached.
        client = new OkHttpClient.Builder()
                .hostnameVerifier(hostnameVerifier)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Bound to the main Looper, so posted results run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());

        gson = new com.google.gson.Gson();
    }

    /**
     * Lazily creates one instance; the inner null check stops two threads that both saw null from
     * building two clients.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static abstract class HttpCallback<T> {
        /**
         * Holds the canonical type argument T, which execute uses to choose raw String delivery or
         * Gson parsing.
         */
        public Type type;

        public HttpCallback() {
            // getClass() returns the concrete subclass, so callbacks must be created as
            // subclasses, such as anonymous classes, that name T.
            this.type = resolveTypeArgument(this.getClass());
        }

        // Reads T from the generic superclass of the anonymous subclass
        public static Type resolveTypeArgument(Class<?> subclass) {
            Type superType = subclass.getGenericSuperclass();

            // A subclass written without a type argument has a plain Class superclass and gives
            // nothing to parse into, so construction fails here.
            if (superType instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }

            ParameterizedType parameterized = (ParameterizedType) superType;
            // For new HttpCallback<RenewalAccountOnlineBean>(){}, this yields
            // RenewalAccountOnlineBean.
            Type type = parameterized.getActualTypeArguments()[0];
            return $Gson$Types.canonicalize(type);
        }

        public abstract void onSuccess(T result);

        public abstract void onFailure3(Request request, Exception exception);

        /**
         * Hook that receives the raw JSON text just before a parsed result is posted; it is not
         * called for String callbacks.
         */
        public void onRawResponse(String body) {
        }
    }

    /**
     * The callback of postAsync and getAsync. A failure reaches onFailure3, which hands it on to
     * onFailure2 and then to onFailure; a caller overrides the one it names.
     */
    public static abstract class ResultCallback<T> extends HttpCallback<T> {
        @Override
        public void onFailure3(Request request, Exception exception) {
            onFailure2(request, exception);
        }

        public void onFailure2(Request request, Exception exception) {
            onFailure(request, exception);
        }

        public void onFailure(Request request, Exception exception) {
        }
    }

    /** Posts a JSON body; the answer is parsed into the callback's type. */
    public Call postAsync(String json, String url, ResultCallback<?> callback) {
        return post2(RequestBodyFactory.jsonBody(json), url, callback);
    }

    /** GETs the URL; the answer is parsed into the callback's type. */
    public Call getAsync(String url, ResultCallback<?> callback) {
        return execute(new Request.Builder().url(url).get().build(), callback);
    }

    public Call post2(RequestBody body, String url, HttpCallback httpCallback2) {
        String url2 = url;
        Logger.debug("Ok_Post -url--" + url2);
        // Every POST asks the server to close the connection and declares a JSON body, whatever
        // body is passed.
        Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("User-Agent", "demoplayer")
                .addHeader("Content-type", "application/json")
                .url(url2)
                .post(body)
                .build();
        return execute(request, httpCallback2);
    }

    private Call execute(Request request, HttpCallback httpCallback2) {
        String url = request.url().toString();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures whose text contains "closed" are only printed and never reach the
                // callback, so that callback gets no result at all.
                if (!e.toString().contains("closed")) {
                    // Called on OkHttp's worker thread, not through mainHandler.
                    httpCallback2.onFailure3(call.request(), e);
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() consumes and closes the body. An IOException here goes to the catch
                    // below and is posted to the main thread.
                    String json = response.body().string();
                    Logger.debug(url + "\npostOnResponse == " + json);

                    HttpCallback callback = httpCallback2;
                    // String callbacks get the unparsed text directly on this worker thread,
                    // skipping Gson and mainHandler.
                    if (callback.type == String.class) {
                        deliverSuccessDirect(HttpClient.this, json, callback);
                    } else {
                        Object t = getGson(HttpClient.this).fromJson(json, callback.type);
                        // Gson returns null for an empty body. That case reaches onFailure3 with a
                        // null exception, on this worker thread.
                        if (t != null) {
                            callback.onRawResponse(json);
                            notifySuccess(HttpClient.this, t, callback);
                        } else {
                            callback.onFailure3(call.request(), null);
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    notifyFailure(HttpClient.this, response.request(), ex, httpCallback2);
                } catch (JsonParseException ex) {
                    ex.printStackTrace();
                    notifyFailure(HttpClient.this, response.request(), ex, httpCallback2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    notifyFailure(HttpClient.this, response.request(), ex, httpCallback2);
                }
            }
        });
        return call;
    }

    public static com.google.gson.Gson getGson(HttpClient httpClient) {
        return httpClient.gson;
    }

    public final HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform's default hostname check.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    public final SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            // Null key and trust managers select the platform defaults; if either exception
            // occurs, the method returns null.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Static hops to the instance methods that post onto the main thread.
     */
    public static void notifyFailure(HttpClient httpClient, final Request request, final Exception e, final HttpCallback httpCallback) {
        httpClient.postFailure(request, e, httpCallback);
    }

    public static void notifySuccess(HttpClient httpClient, final Object t, final HttpCallback callback) {
        httpClient.postSuccess(t, callback);
    }

    public final void postFailure(final Request request, final Exception e, final HttpCallback httpCallback) {
        mainHandler.post(() -> invokeFailure(httpCallback, request, e));
    }

    public final void postSuccess(final Object result, final HttpCallback httpCallback) {
        mainHandler.post(() -> invokeSuccess(httpCallback, result));
    }

    public static void invokeFailure(HttpCallback httpCallback2, Request request, Exception exception) {
        if (httpCallback2 != null) {
            httpCallback2.onFailure3(request, exception);
        }
    }

    @SuppressWarnings("unchecked")
    public static void invokeSuccess(HttpCallback httpCallback2, Object obj) {
        if (httpCallback2 != null) {
            try {
                httpCallback2.onSuccess(obj);
            } catch (Exception e) {
                e.printStackTrace();
                httpCallback2.onFailure3(null, e);
            }
        }
    }

    /**
     * Same handling as invokeSuccess, but on the calling thread; used for String replies.
     */
    public final void deliverSuccess(final Object result, final HttpCallback httpCallback) {
        if (httpCallback != null) {
            try {
                httpCallback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                httpCallback.onFailure3(null, e);
            }
        }
    }

    public static void deliverSuccessDirect(HttpClient httpClient, Object result, HttpCallback httpCallback) {
        httpClient.deliverSuccess(result, httpCallback);
    }
}
