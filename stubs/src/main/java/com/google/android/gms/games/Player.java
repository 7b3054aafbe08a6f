package com.google.android.gms.games;

/** Stand-in for Play Games' Player (Play services are not served by any registry here). */
public interface Player {
}
