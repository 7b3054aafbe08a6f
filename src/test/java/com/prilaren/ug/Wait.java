package com.prilaren.ug;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Lets the main looper run, its clock moving on 50 ms a turn for the app's delayed messages, while
 * the app's worker threads and the stand-in server answer.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the stand-in server has been idle for ten turns in a row: what was asked is answered. */
    public static void answered(String what) throws Exception {
        int[] quiet = {0};
        until(what, () -> (quiet[0] = StandInServer.idle() ? quiet[0] + 1 : 0) > 10);
    }
}
