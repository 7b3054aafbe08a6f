package com.google.android.gms.games.quest;

/** The obfuscated name (quest.e) of Play Games' QuestUpdateListener, told of quest updates. */
public interface e {
}
