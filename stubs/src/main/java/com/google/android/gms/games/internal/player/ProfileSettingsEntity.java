package com.google.android.gms.games.internal.player;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.n;

/** Stand-in for Play Games' ProfileSettingsEntity: profile settings read from a DataHolder. */
public final class ProfileSettingsEntity implements n.b_2 {
    private final Status status;

    /**
     * Keeps only the holder's status code and none of the profile settings that Play Games reads
     * from the holder.
     */
    public ProfileSettingsEntity(DataHolder dataHolder) {
        status = new Status(dataHolder.e());
    }

    @Override
    public Status a() {
        return status;
    }
}
