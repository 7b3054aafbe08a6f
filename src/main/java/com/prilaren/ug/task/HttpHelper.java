/*
 * Two static HTTP helpers. postMessage sends a single form field, message, as a UTF-8 URL-encoded
 * POST through Apache HttpClient. It attaches ApiConfig.userAccount as the JSESSIONID cookie and
 * stores back any JSESSIONID the server returns, so consecutive calls share one server session
 * through that static field. fetchJson issues a GET with HttpURLConnection and parses the whole
 * body as one JSON object. Both catch and print exceptions; failures come back as an empty string,
 * a status-code string or null.
 */
package com.prilaren.ug.task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.prilaren.ug.config.ApiConfig;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpHelper {
    private static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    private static final String CHARSET_UTF8 = "utf-8";

    //@formatter:off
    public static final Integer STATUS_OK                    = 200;
    public static final Integer STATUS_NOT_FOUND             = 404;
    public static final Integer STATUS_TIMEOUT               = 408;
    public static final Integer STATUS_SERVER_ERROR          = 500;
    public static final Integer STATUS_VERSION_NOT_SUPPORTED = 505;
    //@formatter:on

    /**
     * 向服务端发送请求数据,并获取返回结果
     *
     * @param url     请求路径
     * @param message 请求的string
     * @return 返回结果
     */
    public static String postMessage(String url, String message) {
        // Stays empty when the request throws, or when the status is not 200 and not one of the
        // four listed codes; for example, 403 returns "".
        String result = "";
        // A new client per call has its own empty cookie store, so the session carries over only
        // through ApiConfig.userAccount.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        BufferedReader reader = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("message", message));
            httpPost.setEntity(new UrlEncodedFormEntity(params, CHARSET_UTF8));
            // 使用已存的sessionid
            if (ApiConfig.userAccount != null) httpPost.setHeader("Cookie", "JSESSIONID=" + ApiConfig.userAccount);
            // 执行请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != STATUS_OK) {
                // For 404, 408, 500 and 505 the result is the code as text, for example "500".
                if (statusCode == STATUS_NOT_FOUND)
                    result = STATUS_NOT_FOUND.toString();
                else if (statusCode == STATUS_TIMEOUT)
                    result = STATUS_TIMEOUT.toString();
                else if (statusCode == STATUS_SERVER_ERROR)
                    result = STATUS_SERVER_ERROR.toString();
                else if (statusCode == STATUS_VERSION_NOT_SUPPORTED)
                    result = STATUS_VERSION_NOT_SUPPORTED.toString();
            } else {
                InputStream inputStream = httpResponse.getEntity().getContent();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);

                StringBuilder sb = new StringBuilder();
                String line;
                // Every line, the last included, gets a "\n" appended, so a non-empty body always
                // ends with a newline.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                result = sb.toString();
                // 处理本地 sessionid 的问题
                List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                if (cookies.size() > 0) {
                    for (int i = 0; i < cookies.size(); i++) {
                        if ("JSESSIONID".equals(cookies.get(i).getName())) {
                            ApiConfig.userAccount = cookies.get(i).getValue();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public boolean isEnabled() {

        // Always returns false.
        return false;

    }

    /**
     * 发送http请求,并返回json数据
     */
    public static JSONObject fetchJson(String url) {
        HttpURLConnection connection;
        try {
            // A null or empty URL returns null without opening a connection.
            if ((url != null) && !"".equals(url)) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // The default method is GET; getResponseCode sends the request and waits for the
                // status.
                int code = connection.getResponseCode();
                if (code == STATUS_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputStream));
                    String line;
                    String data = "";
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator; JSON strings cannot contain raw line
                        // breaks, so only whitespace between tokens is lost.
                        data += line;
                    }
                    // A body that is not a JSON object throws JSONException, which is caught below
                    // and gives null.
                    JSONObject result = new JSONObject(data);
                    reader.close();
                    inputStream.close();
                    return result;
                } else {
                    // A non-200 status returns null, the same as a thrown failure.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
