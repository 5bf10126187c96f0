// Stand-in for Play Games Services v2 (SDK on Google's own repository only): one ranked score.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
    long getRank();

    Player getScoreHolder();

    String getScoreHolderDisplayName();

    String getScoreTag();

    long getRawScore();
}
