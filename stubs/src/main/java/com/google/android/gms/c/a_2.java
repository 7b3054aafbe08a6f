package com.google.android.gms.c;

/**
 * The obfuscated name (gms.c.a) of App Indexing's Action; its builder a_3 takes the action type,
 * a(thing), b(status) and builds with a().
 */
public class a_2 {
    a_2() {
    }

    public static class a_3 {
        public a_3(String actionType) {
        }

        public a_3 a(f object) {
            return this;
        }

        public a_3 b(String actionStatus) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
