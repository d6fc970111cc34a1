/*
 * Adapts OkHttp's callback into one that receives a parsed HttpResponse on the main thread;
 * subclasses must implement onSuccess, and onError is empty unless overridden.
 */
package callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import app.net.HttpClient;
import logging.Logger;
import model.HttpResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses the answer into T (the subclass's type argument) and reports it on the main thread:
 * onSuccess for a parsed body, onError for a failed request or an unreadable answer.
 */
public abstract class JsonCallback<T> implements Callback {
    private final Type type = HttpClient.HttpCallback.resolveTypeArgument(getClass());
    private final Handler main = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(HttpResponse<T> response);

    public void onError(HttpResponse<T> response) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.error(call.request().url() + " failed: " + e);
        // A network failure and an unreadable answer both reach onError with a null body, so
        // onError cannot tell them apart.
        main.post(() -> onError(new HttpResponse<>(null)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        T body = null;
        try {
            // A missing body, malformed JSON or a read error is caught and leaves body null. Gson
            // also returns null for an empty body or a literal null, and these cases go to
            // onError.
            body = new Gson().fromJson(response.body().string(), type);
        } catch (Exception e) {
            Logger.error(call.request().url() + " unreadable: " + e);
        }
        HttpResponse<T> answer = new HttpResponse<>(body);
        main.post(() -> {
            if (answer.body() == null) onError(answer);
            else onSuccess(answer);
        });
    }
}
