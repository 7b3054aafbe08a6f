package com.google.android.gms.games.internal;

import android.accounts.Account;
import android.content.Intent;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.quest.e;
import com.google.android.gms.internal.f;

/**
 * The obfuscated name (games.internal.d) of Play Games' GamesClientImpl, the client of the games
 * service. A games client exists only for a connected GoogleApiClient, which this device without
 * Play services never has (games.c_2.a fails first), so none of these calls is ever reached:
 * each has the shape the project's games.internal.a files call and does nothing.
 */
public final class d_2 {
    private d_2() {
    }

    public Intent a(PlayerEntity player) {
        return null;
    }

    public String a(boolean required) {
        return null;
    }

    public Player A() {
        return null;
    }

    public Intent K() {
        return null;
    }

    public Intent b(String questId) {
        return null;
    }

    public Intent a(int[] questSelectors) {
        return null;
    }

    public void I() {
    }

    public void c(e listener) {
    }

    public void c(String questId) {
    }

    public void a(f.b_2 holder, boolean forceReload) {
    }

    public void a(f.b_2 holder, Account account) {
    }

    public void a(f.b_2 holder, String[] ids) {
    }

    public void a(f.b_2 holder, boolean first, boolean second) {
    }

    public void a(f.b_2 holder, String playerId, boolean forceReload) {
    }

    public void a(f.b_2 holder, int count, boolean first, boolean forceReload) {
    }

    public void a(f.b_2 holder, int[] questSelectors, int sortOrder, boolean forceReload) {
    }

    public void a(f.b_2 holder, String collection, int count, boolean first, boolean forceReload) {
    }

    public void a(f.b_2 holder, String first, String second, boolean flag, String[] ids) {
    }

    public void a(f.b_2 holder, String collection, String playerId, int count, boolean first, boolean forceReload) {
    }

    public void a(f.b_2 holder, String first, boolean flag, String second, boolean third, boolean fourth) {
    }

    public void a(f.b_2 holder, String first, String second, String[] ids, int count, boolean flag) {
    }

    public void b(f.b_2 holder, String questId, String milestoneId) {
    }

    public void b(f.b_2 holder, boolean forceReload, String[] questIds) {
    }

    public void b(f.b_2 holder, int count, boolean first, boolean forceReload) {
    }

    public void b(f.b_2 holder, String playerId, int count, boolean first, boolean forceReload) {
    }

    public void b(f.b_2 holder, String first, String second, int count, boolean third, boolean forceReload) {
    }

    public void c(f.b_2 holder, int count, boolean first, boolean forceReload) {
    }

    public void d(f.b_2 holder, int count, boolean first, boolean forceReload) {
    }

    public void d(f.b_2 holder, String id, int count) {
    }

    public void e(f.b_2 holder, String id, int count) {
    }

    public void h(f.b_2 holder, boolean forceReload) {
    }

    public void h(f.b_2 holder, String questId) {
    }

    public void i(f.b_2 holder, boolean forceReload) {
    }

    public void j(f.b_2 holder, boolean forceReload) {
    }

    public void k(f.b_2 holder, boolean forceReload) {
    }

    public void l(f.b_2 holder, String id) {
    }

    public void m(f.b_2 holder) {
    }
}
