package com.example.a2.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

/**
 * onParseResponse runs on OkHttp's worker thread; onFailure and onResponse run on the main thread.
 * A parse that throws is delivered as onResponse(null), the same result the screens' own parsers
 * give when they catch their errors.
 */
public abstract class CallBackUtil<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    void onError(final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    void onSuccess(Call call, Response response) {
        T parsed = null;
        try {
            parsed = onParseResponse(call, response);
        } catch (Exception e) {
            Log.e("kkx", "parse failed: " + call.request().url(), e);
        } finally {
            response.close();
        }
        final T result = parsed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    public abstract T onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);
}
