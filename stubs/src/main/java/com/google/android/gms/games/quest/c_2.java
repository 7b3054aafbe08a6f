package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.DataHolder;

/** The obfuscated name (quest.c) of Play Games' QuestBuffer: the quests in a DataHolder. */
public final class c_2 {
    public c_2(DataHolder dataHolder) {
    }
}
