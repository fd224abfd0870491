package com.example.a2.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GET requests, and POSTs of a form body for fields that must stay out of the URL (passwords), on one
 * shared client. When the system property "a2.api.base" is set (for example
 * "http://127.0.0.1:8080"), every request goes to that server with the URL's path and query kept
 * as written; otherwise the URL is used unchanged.
 */
public class OkHttpUtil {

    private static final String BASE_PROPERTY = "a2.api.base";

    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static <T> void okHttpGet(String url, final CallBackUtil<T> callBack) {
        enqueue(new Request.Builder().url(rebase(url)).get().build(), callBack);
    }

    /** POSTs {@code form}, already encoded as "name=value&...", as an application/x-www-form-urlencoded body. */
    public static <T> void okHttpPost(String url, String form, final CallBackUtil<T> callBack) {
        RequestBody body = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), form);
        enqueue(new Request.Builder().url(rebase(url)).post(body).build(), callBack);
    }

    private static <T> void enqueue(Request request, final CallBackUtil<T> callBack) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callBack.onSuccess(call, response);
            }
        });
    }

    private static String rebase(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return slash < 0 ? base : base + url.substring(slash);
    }
}
