/*
 * Holds one OkHttpClient, built once in a static initializer with 10-second connect and read
 * timeouts, which HttpHelper shares through execute2 and enqueue2. The class also supplies the
 * JSON and form media types. buildQuery turns name/value pairs into a URL-encoded
 * key=value&key=value string, using UTF-8 when no charset is given.
 */
package com.prilaren.ug.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class OkHttpUtil {

    private static final String PARAM_SEPARATOR = "&";

    private static final String KEY_VALUE_SEPARATOR = "=";

    public static final String CHARSET_UTF8 = "UTF-8";

    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    private static final int CONNECT_TIMEOUT_SECONDS = DEFAULT_TIMEOUT_SECONDS;

    private static final int READ_TIMEOUT_SECONDS = DEFAULT_TIMEOUT_SECONDS;

    public static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * One shared client lets every call reuse the same connection pool and dispatcher threads.
     */
    private static OkHttpClient client;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Response execute2(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    public static void enqueue2(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    public static String buildQuery(List<NameValuePair> params) {
        return buildQuery(params, CHARSET_UTF8);
    }

    public static String buildQuery(List<? extends NameValuePair> params, String charset) {
        StringBuilder query = new StringBuilder();

        for (NameValuePair param : params) {
            String key = encodeComponent(param.getName(), charset);
            String value = param.getValue();
            String valueString = "";

            // A null value becomes an empty string, so the pair is written as name= rather than
            // dropped. For example, the pairs (a,1) and (b,null) give a=1&b=.
            if (value != null) {
                valueString = encodeComponent(String.valueOf(value), charset);
            }

            // The separator goes before every pair except the first, so an empty list gives an
            // empty string.
            if (query.length() > 0) {
                query.append(PARAM_SEPARATOR);
            }

            query.append(key).append(KEY_VALUE_SEPARATOR).append(valueString);
        }

        return query.toString();
    }

    private static String encodeComponent(String s, String charset) {

        try {
            // URLEncoder applies form encoding, so a space becomes + rather than %20; a null
            // charset falls back to UTF-8.
            return URLEncoder.encode(s, charset != null ? charset : CHARSET_UTF8);

        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name is rethrown as an unchecked exception, so callers of
            // buildQuery need no try block.
            throw new IllegalArgumentException(e);
        }
    }
}
