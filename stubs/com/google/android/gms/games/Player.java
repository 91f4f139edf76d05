/*
 * Stand-in for Player of Google Play Games Services v2 (not served): the local player of the
 * Play Games stand-in. It has no picture.
 */
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {

    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Always null: the local player has no picture. */
    public Uri getIconImageUri() {
        return null;
    }
}
