/*
 * Adapts an OkHttp Callback to ResultListener. Transport failures and any status other than 200
 * call onError. A 200 body goes through ApiResult.parse to onSuccess.
 */
package com.prilaren.ug.api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JsonCallback implements Callback {

    public interface ResultListener {

        void onSuccess(ApiResult result);

        void onError();
    }

    private ResultListener listener;

    public JsonCallback(ResultListener listener) {

        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Like onResponse, this runs on OkHttp's worker thread, so listeners that touch UI must
        // switch threads themselves.
        listener.onError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        HttpResult httpResult = new HttpResult();

        httpResult.statusCode = response.networkResponse().code();
        if (response.isSuccessful()) {
            httpResult.body = response.body().string();
        } else {
            httpResult.failed = true;
        }

        // A 2xx status other than 200, such as 204, still ends in onError. onSuccess can receive
        // null when the body is empty, because ApiResult.parse returns null for empty input.
        if (httpResult.failed || httpResult.statusCode != HttpResult.HTTP_OK) {
            listener.onError();

        } else {
            listener.onSuccess(ApiResult.parse(httpResult.body));
        }
    }
}
