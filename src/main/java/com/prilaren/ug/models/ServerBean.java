package com.prilaren.ug.models;

/**
 * A server entry of the login screen; the app reads none of its fields.
 */
public class ServerBean {
}
