/*
 * Two static helpers that pass a URL and a parameter map through the same a(url), a(params), a()
 * chain and return the resulting h. They differ only in the starting call: getWithParams starts
 * from b_2.g() and postWithParams from b_2.d().
 */
package com.prilaren.ug.api;

import com.h.a.a.b_2;
import com.h.a.a.f.h;

import java.util.Map;

public class ApiRequest {
    public static h getWithParams(String url, Map<String ,
            String> params) {
        h request = b_2.g()
                .a(url)
                .a(params)
                .a();
        return request;
    }

    public static h postWithParams(String url, Map<String,
            String> params) {
        h result = b_2.d()
                .a(url)
                .a(params)
                .a();
        return result;
    }
}
