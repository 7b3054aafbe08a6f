package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.g;

/**
 * Stand-in for Play services' obfuscated BaseImplementation (internal.f): b_2 is the holder a
 * client call delivers its result to, a_2 the pending call itself, which ends with the result
 * b(Status) builds once c(Status) fails it.
 */
public class f {
    public interface b_2 {
    }

    public abstract static class a_2 implements b_2, i<m> {
        private m result;

        protected a_2(g client) {
        }

        protected abstract m b(Status status);

        public synchronized void c(Status status) {
            result = b(status);
        }

        @Override
        public synchronized m a() {
            return result;
        }
    }
}
