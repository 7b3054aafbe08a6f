package com.h.a.a;

import com.h.a.a.f.h;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The obfuscated name (com.h.a.a.b) of an OkHttp request helper in the OkHttpUtils style, which
 * no registry here serves; builds the request on the served OkHttp. g() starts a GET and d() a
 * POST; the builder takes a(url) and a(params), sent as the query or as a form, and a() builds
 * the call.
 */
public class b_2 {
    public static a_2 g() {
        return new a_2(false);
    }

    public static a_2 d() {
        return new a_2(true);
    }

    public static class a_2 {
        private final boolean post;
        private String url;
        private Map<String, String> params;

        a_2(boolean post) {
            this.post = post;
        }

        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        public a_2 a(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public h a() {
            Request.Builder request = new Request.Builder();
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
                request.url(url).post(form.build());
            } else {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        query.addQueryParameter(param.getKey(), param.getValue());
                    }
                }
                request.url(query.build());
            }
            return new h(request.build());
        }
    }
}
