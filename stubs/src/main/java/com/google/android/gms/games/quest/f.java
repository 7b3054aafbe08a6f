package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.m;

/**
 * The obfuscated name (quest.f) of Play Games' Quests API, which the project's own
 * games.internal.a.j implements, with its result types: a_2 an accepted quest, b_2 a claimed
 * milestone, c_2 loaded quests (c() the buffer, b() release).
 */
public interface f {
    Intent a(g client, String questId);

    Intent a(g client, int[] questSelectors);

    i<b_2> a(g client, String questId, String milestoneId);

    i<c_2> a(g client, boolean forceReload, String... questIds);

    i<c_2> a(g client, int[] questSelectors, int sortOrder, boolean forceReload);

    void a(g client);

    void a(g client, e listener);

    i<a_2> b(g client, String questId);

    void c(g client, String questId);

    interface a_2 extends m {
        Quest c();
    }

    interface b_2 extends m {
        Milestone c();

        Quest d();
    }

    interface c_2 extends m {
        com.google.android.gms.games.quest.c_2 c();

        void b();
    }
}
