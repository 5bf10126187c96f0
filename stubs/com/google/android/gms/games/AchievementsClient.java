// Stand-in for Play Games Services v2 (SDK on Google's own repository only): unlocks are kept in
// memory for this application.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Only unlock and getAchievementsIntent exist here; the library also has increment, reveal and
 * load.
 */
public class AchievementsClient {
    private final PlayGamesStandIn state;

    AchievementsClient(PlayGamesStandIn state) {
        this.state = state;
    }

    public void unlock(String id) {
        synchronized (state) {
            if (state.signedIn) state.unlocked.add(id);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return state.signedIn ? Tasks.forResult(new Intent("standin.games.SHOW_ACHIEVEMENTS"))
                : PlayGamesStandIn.signInRequired();
    }
}
