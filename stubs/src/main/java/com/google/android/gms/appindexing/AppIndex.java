package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' App Indexing (Play services are not served by any registry here).
 * Page views are reported through Play services, which this device does not have, so starting
 * and ending one reports nothing.
 */
public final class AppIndex {
    public static final Api API = new Api();

    public static final class AppIndexApi {
        /**
         * Returns void, whereas Play services' start hands back a pending Status for the report.
         */
        public static void start(GoogleApiClient client, Action action) {
        }

        public static void end(GoogleApiClient client, Action action) {
        }
    }
}
