/*
 * Sends GET and POST requests through one shared OkHttp client and hands each outcome to a
 * BaseNetWorkCallback on the main thread. Every URL first goes through redirect, which may swap
 * its scheme, host and port. request enqueues the call, and OkHttp's worker thread reads the whole
 * body. It then posts a Runnable to mainHandler, which calls onResponse for a successful status
 * and onFailure otherwise. Network errors also reach onFailure, with the exception's message.
 */
package com.pelnenex.ebusiness.tzlmteam.common.net;

import android.os.Handler;
import android.os.Looper;

import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous GET/POST of a URL. The raw body reaches the callback on the main thread.
 */
public class BaseNetWorkManager {
    /**
     * Built lazily by getInstance; the synchronized method keeps two threads from each creating
     * one.
     */
    private static BaseNetWorkManager instance;
    /**
     * One client for every request, so all calls share its connection and thread pools; only the
     * connect timeout is set, to 15 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so Runnables posted from OkHttp's worker threads run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BaseNetWorkManager getInstance() {
        if (instance == null) {
            instance = new BaseNetWorkManager();
        }
        return instance;
    }

    public void getAsyncRequestData(String url, BaseNetWorkCallback callback) {
        request(new Request.Builder().url(redirect(url)).get().build(), callback);
    }

    public void postAsyncRequestData(String url, BaseNetWorkCallback callback) {
        // A zero-length body with no content type, because OkHttp's post needs a body.
        postAsyncRequestData(url, RequestBody.create(null, new byte[0]), callback);
    }

    public void postAsyncRequestData(String url, RequestBody body, BaseNetWorkCallback callback) {
        request(new Request.Builder().url(redirect(url)).post(body).build(), callback);
    }

    // Constants.redirect_baseurl 不为空时，把请求的协议、主机和端口换成它的，并写成合法的URI（如"%@"里的%写成%25）
    private static String redirect(String url) {
        if (StringUtils.isEmpty(Constants.redirect_baseurl)) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(Constants.redirect_baseurl);
        return HttpUrl.parse(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().uri().toString();
    }

    private void request(Request request, final BaseNetWorkCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null message into the text "null", so the
                        // callback never gets null here.
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both values are taken on the worker thread before posting, because string() does
                // blocking I/O and the body can be read only once; a failed status sends its body
                // text to onFailure.
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(body);
                        } else {
                            callback.onFailure(body);
                        }
                    }
                });
            }
        });
    }
}
