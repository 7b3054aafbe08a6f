package com.h.a.a.b;

import okhttp3.Call;

/**
 * The obfuscated name (com.h.a.a.b.d) of the OkHttp request helper's string callback, called on
 * the main thread: a(call, exception, id) on failure, a(body, id) with the reply's text.
 */
public abstract class d_2 {
    public abstract void a(Call call, Exception e, int id);

    public abstract void a(String response, int id);
}
