// Stand-in for Play Games Services v2 (SDK on Google's own repository only): a player.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
