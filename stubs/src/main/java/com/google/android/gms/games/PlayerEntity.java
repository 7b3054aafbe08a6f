package com.google.android.gms.games;

/** Stand-in for Play Games' PlayerEntity: a frozen copy of a player. */
public final class PlayerEntity implements Player {
    /**
     * Copies nothing from the player given, unlike Play Games, whose PlayerEntity keeps a frozen
     * copy of the player's fields.
     */
    public PlayerEntity(Player player) {
    }
}
