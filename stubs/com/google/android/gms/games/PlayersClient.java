// Stand-in for Play Games Services v2 (SDK on Google's own repository only): the local player,
// once signed in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final PlayGamesStandIn state;

    PlayersClient(PlayGamesStandIn state) {
        this.state = state;
    }

    public Task<Player> getCurrentPlayer() {
        return state.signedIn ? Tasks.forResult(PlayGamesStandIn.LOCAL) : PlayGamesStandIn.signInRequired();
    }
}
