// Stand-in for Play Games Services v2 (SDK on Google's own repository only): the outcome of an
// immediate submission; the app only waits for it.
package com.google.android.gms.games.leaderboard;

/**
 * This class is empty here, while the real class carries the submitted score results for each time
 * span.
 */
public final class ScoreSubmissionData {
}
