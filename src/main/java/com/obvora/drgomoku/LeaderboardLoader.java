/*
 * Receives leaderboard score results and copies each entry ranked 1 to 100 into the shared
 * Assets.gpLeaderboards array at index rank minus 1. It creates a PlayerRecord for an empty slot
 * and reuses an existing one. bConnecting is cleared whenever a result arrives, and
 * GameActivity.onLeaderboardLoaded is called once the buffer has been processed.
 */
package com.obvora.drgomoku;

import com.obvora.drgomoku.tool.PlayerRecord;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class LeaderboardLoader implements OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> {
    private final GameActivity activity;
    LeaderboardScoreBuffer scorebuffer = null;
    boolean bConnecting = false;

    LeaderboardLoader(GameActivity a)
    {
        activity = a;
        bConnecting = false;
    }

    @Override
    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
        // Cleared before the null checks, so a null result still ends the connecting state, though
        // the activity callback is then skipped.
        bConnecting = false;
        if(data == null) return;

        LeaderboardsClient.LeaderboardScores leaderboardScores = data.get();
        if(leaderboardScores == null) return;
        LeaderboardScoreBuffer buffer = leaderboardScores.getScores();
        final int count = buffer.getCount();
        for(int i = 0; i < count; ++i)
        {
            try {
                final LeaderboardScore cScore = buffer.get(i);
                int rank = (int) cScore.getRank();
                // Ranks outside 1..100 are ignored; rank 1 goes to index 0.
                if(rank > 0 && rank < 101)
                {
                    if(Assets.gpLeaderboards[rank-1] == null)
                    {
                        Assets.gpLeaderboards[rank-1] = new PlayerRecord();
                    }
                    Assets.gpLeaderboards[rank-1].setData(cScore.getScoreHolderDisplayName(), cScore.getScoreTag(), cScore.getRawScore(), rank);
                }
            } catch (Exception e) {}
        }
        scorebuffer = buffer;
        buffer.release();
        activity.onLeaderboardLoaded();
    }
}
