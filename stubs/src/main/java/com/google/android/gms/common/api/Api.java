package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api (Play services are not served by any registry here): an API a
 * client is built for.
 */
public final class Api {
}
