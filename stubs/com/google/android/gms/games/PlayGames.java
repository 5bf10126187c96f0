// Stand-in for Play Games Services v2 (SDK on Google's own repository only): the clients, all
// sharing the state of the activity's application.
package com.google.android.gms.games;

import android.app.Activity;

/**
 * Lacks the library's other clients, such as getSnapshotsClient and getEventsClient.
 */
public final class PlayGames {
    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(PlayGamesStandIn.of(activity));
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(PlayGamesStandIn.of(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(PlayGamesStandIn.of(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(PlayGamesStandIn.of(activity));
    }
}
