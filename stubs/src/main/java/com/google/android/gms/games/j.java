package com.google.android.gms.games;

import com.google.android.gms.common.data.DataHolder;

/** The obfuscated name (games.j) of Play Games' PlayerBuffer: the players in a DataHolder. */
public final class j {
    public j(DataHolder dataHolder) {
    }
}
