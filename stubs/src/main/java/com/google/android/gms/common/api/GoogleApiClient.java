package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Play services' GoogleApiClient. This device has no Play services, so the client
 * never connects and calls through it reach nothing.
 */
public class GoogleApiClient {
    GoogleApiClient() {
    }

    /**
     * Does nothing, whereas Play services' connect starts an asynchronous connection to the
     * services.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
