package com.google.android.gms.appindexing;

import android.net.Uri;

/** Stand-in for Play services' App Indexing Thing: the page an action is about. */
public class Thing {
    Thing() {
    }

    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            // Builds an empty Thing: the name and URL given are dropped, unlike Play services,
            // whose built Thing keeps them.
            return new Thing();
        }
    }
}
