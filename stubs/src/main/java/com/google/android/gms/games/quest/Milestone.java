package com.google.android.gms.games.quest;

/** Stand-in for Play Games' Milestone, a step of a quest. */
public interface Milestone {
}
