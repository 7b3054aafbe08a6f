package com.google.android.gms.games.quest;

/** Stand-in for Play Games' Quest. */
public interface Quest {
}
