/*
 * Blocking and async HTTP helpers built on the shared client in OkHttpUtil. Each blocking method
 * builds a request, runs it through OkHttpUtil.execute2 and packs the outcome into an HttpResult.
 * The request can be a GET, a JSON string, raw bytes, a FormBody or a multipart upload. statusCode
 * comes from the network response, and body is read only for 2xx codes. An IOException sets failed
 * and leaves statusCode at its default of 200. postAsync instead hands the request and a Callback,
 * such as JsonCallback, to OkHttpUtil.enqueue2.
 */
package com.prilaren.ug.api;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class HttpHelper {

    /**
     * Blocks until a response arrives or a timeout set in OkHttpUtil fires, so on Android it must
     * run off the main thread.
     */
    public static HttpResult get(String url) {
        HttpResult result = new HttpResult();

        Request request = new Request.Builder().url(url).build();
        try {
            Response response = OkHttpUtil.execute2(request);
            result.statusCode = response.networkResponse().code();
            // A non-2xx status leaves body empty but failed false, so callers must check
            // statusCode as well as failed. For example, a 404 gives statusCode 404, failed false
            // and an empty body.
            if (response.isSuccessful()) {
                result.body = response.body().string();
            }
        } catch (IOException e) {
            result.failed = true;
        }
        return result;
    }

    public static HttpResult postString(String url, String params) {
        HttpResult result = new HttpResult();

        RequestBody requestBody = RequestBody.create(OkHttpUtil.JSON_MEDIA_TYPE, params);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        try {
            Response response = OkHttpUtil.execute2(request);
            result.statusCode = response.networkResponse().code();
            if (response.isSuccessful()) {
                result.body = response.body().string();
            }
        } catch (IOException e) {
            result.failed = true;
        }

        return result;
    }

    public static HttpResult postBytes(String url, byte[] bytes) {
        HttpResult result = new HttpResult();

        // The bytes are sent unchanged under the form-urlencoded media type, so they must already
        // be encoded, for example by OkHttpUtil.buildQuery.
        RequestBody requestBody = RequestBody.create(OkHttpUtil.FORM_MEDIA_TYPE, bytes);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        try {
            Response response = OkHttpUtil.execute2(request);
            result.statusCode = response.networkResponse().code();
            if (response.isSuccessful()) {
                result.body = response.body().string();
            }
        } catch (IOException e) {
            result.failed = true;
        }

        return result;
    }

    /**
     * Returns at once; OkHttp runs the callback later on one of its own worker threads, not on the
     * caller's thread.
     */
    public static void postAsync(String url, String params, Callback callback) {
        RequestBody requestBody = RequestBody.create(OkHttpUtil.JSON_MEDIA_TYPE, params);
        Request request = new Request.Builder().url(url).post(requestBody).build();

        OkHttpUtil.enqueue2(request, callback);
    }

    public static HttpResult postForm(String url, FormBody params) {
        HttpResult result = new HttpResult();

        Request request = new Request.Builder().url(url).post(params).build();
        try {
            Response response = OkHttpUtil.execute2(request);
            result.statusCode = response.networkResponse().code();
            if (response.isSuccessful()) {
                result.body = response.body().string();
            }

        } catch (IOException e) {
            result.failed = true;
        }
        return result;
    }

    public static HttpResult uploadFile(String url, String filePath, String paramName, String fileName,
                                        String mimeType,
                                        List<NameValuePair> params) {

        HttpResult result = new HttpResult();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The file part is added first, then each name/value pair as a plain form field in list
        // order. A null params list throws at the loop before any request is sent.
        builder.addFormDataPart(paramName, fileName,
                RequestBody.create(MediaType.parse(mimeType), new File(filePath)));
        for (NameValuePair param : params) {
            builder.addFormDataPart(param.getName(), param.getValue());
        }

        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = null;

        try {
            response = OkHttpUtil.execute2(request);

            result.statusCode = response.networkResponse().code();
            if (response.isSuccessful()) {
                result.body = response.body().string();
            }

        } catch (IOException e) {
            result.failed = true;
        }

        return result;
    }
}
