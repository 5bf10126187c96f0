// Stand-in for Play Games Services v2 (SDK on Google's own repository only): not authenticated
// until signIn() has been called in this process (this application), then authenticated.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Lacks the library's requestServerSideAccess.
 */
public class GamesSignInClient {
    private final PlayGamesStandIn state;

    GamesSignInClient(PlayGamesStandIn state) {
        this.state = state;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(state.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        state.signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
