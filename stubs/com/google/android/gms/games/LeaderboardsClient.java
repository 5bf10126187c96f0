// Stand-in for Play Games Services v2 (SDK on Google's own repository only): scores kept in memory
// per leaderboard for this application. One board per id: time span and collection are not told apart.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * forceReload is also ignored, since every read comes straight from the shared in-memory boards.
 */
public class LeaderboardsClient {
    private static final int PAGE_DIRECTION_PREV = 1;
    private final PlayGamesStandIn state;

    LeaderboardsClient(PlayGamesStandIn state) {
        this.state = state;
    }

    /**
     * Only getScores exists here; the library's LeaderboardScores also has getLeaderboard and
     * release.
     */
    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public void submitScore(String leaderboardId, long score, String scoreTag) {
        if (state.signedIn) state.submit(leaderboardId, PlayGamesStandIn.LOCAL, score, scoreTag);
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score, String scoreTag) {
        if (!state.signedIn) return PlayGamesStandIn.signInRequired();
        state.submit(leaderboardId, PlayGamesStandIn.LOCAL, score, scoreTag);
        return Tasks.forResult(new ScoreSubmissionData());
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        if (!state.signedIn) return PlayGamesStandIn.signInRequired();
        LeaderboardScore mine = null;
        for (LeaderboardScore s : state.ranked(leaderboardId))
            if (s.getScoreHolder().getPlayerId().equals(PlayGamesStandIn.LOCAL.getPlayerId())) mine = s;
        return Tasks.forResult(new AnnotatedData<>(mine));
    }

    /** maxResults is held to 1..25, as the real service pages. */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload) {
        return load(leaderboardId, 0, Math.max(1, Math.min(25, maxResults)));
    }

    /** The page after the buffer's last rank (or, for PAGE_DIRECTION_PREV, the one before its first). */
    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer,
            int maxResults, int pageDirection) {
        PlayGamesStandIn.Page page = state.pageOf(buffer);
        if (page == null) return Tasks.forException(new IllegalArgumentException("Unknown score buffer"));
        int n = Math.max(1, Math.min(25, maxResults));
        int start = pageDirection == PAGE_DIRECTION_PREV ? Math.max(0, page.start - n) : page.end;
        return load(page.leaderboardId, start, pageDirection == PAGE_DIRECTION_PREV ? page.start - start : n);
    }

    private Task<AnnotatedData<LeaderboardScores>> load(String leaderboardId, int start, int count) {
        if (!state.signedIn) return PlayGamesStandIn.signInRequired();
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(state.page(leaderboardId, start, count))));
    }
}
