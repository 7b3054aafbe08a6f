package com.google.android.gms.games;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.m;
import com.google.android.gms.games.internal.d_2;
import com.google.android.gms.internal.f;

/**
 * The obfuscated name (games.c) of Play Games' Games entry point. a(client) is the games client
 * of a connected GoogleApiClient, which this device without Play services never has, so it
 * fails as Play services do; a(client, false) answers null instead. a_2 is the base of a games
 * call, run on the games client once connected; i a call whose result is its Status.
 */
public final class c_2 {
    public static d_2 a(g client) {
        throw new IllegalStateException("GoogleApiClient must be connected.");
    }

    public static d_2 a(g client, boolean required) {
        return null;
    }

    public abstract static class a_2 extends f.a_2 {
        public a_2(g client) {
            super(client);
        }

        protected abstract void a(d_2 gamesClient) throws RemoteException;
    }

    public abstract static class i extends a_2 {
        public i() {
            super(null);
        }

        @Override
        protected m b(Status status) {
            return status;
        }
    }
}
