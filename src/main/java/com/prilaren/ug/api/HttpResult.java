/*
 * Plain holder for one HTTP outcome, defaulting to status 200, not failed, and an empty body.
 */
package com.prilaren.ug.api;

/**
 * 存储http请求返回的结果
 */
public class HttpResult {

    public final static int HTTP_OK = 200;

    public int statusCode = HTTP_OK;

    public boolean failed = false;

    public String body = "";

    public String message = "";

}
