package com.h.a.a.f;

import android.os.Handler;
import android.os.Looper;

import com.h.a.a.b.d_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The obfuscated name (com.h.a.a.f.h) of the OkHttp request helper's built call; b(callback)
 * sends it on the served OkHttp and hands the outcome to the callback on the main thread. A reply
 * whose status is not 2xx is a failure, as in the helper.
 */
public class h {
    private static final OkHttpClient client = new OkHttpClient();
    private static final int ID = 0;

    private final Request request;

    public h(Request request) {
        this.request = request;
    }

    public void b(final d_2 callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(body, ID);
                        }
                    });
                } catch (IOException e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Call call, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(call, e, ID);
                    }
                });
            }
        });
    }
}
