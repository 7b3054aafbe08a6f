package com.google.android.gms.appindexing;

/** Stand-in for Play services' App Indexing Action: a user's action on a Thing. */
public class Action {
    Action() {
    }

    public static class Builder {
        public Builder(String actionType) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        /**
         * Builds an empty Action: the type, object and status given are dropped, unlike Play
         * services, whose built Action keeps them.
         */
        public Action build() {
            return new Action();
        }
    }
}
