// Stand-in for Play Games Services v2 (a sign-in service; its SDK is on Google's own repository
// only): the per-application state behind the clients (sign-in, unlocked achievements, leaderboard
// scores) and the one test hook, addOtherPlayerScore. The app never calls this class.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PlayGamesStandIn {
    /** The one player signed in on this device. */
    static final Player LOCAL = new Holder("g10742398561204873915", "LocalPlayer");

    private static Context currentApp;
    private static PlayGamesStandIn current;

    boolean signedIn;
    final Set<String> unlocked = new HashSet<>();
    private final Map<String, List<Score>> boards = new HashMap<>();
    private final Map<LeaderboardScoreBuffer, Page> pages = new WeakHashMap<>();
    private long submissions;

    private PlayGamesStandIn() {}

    static synchronized PlayGamesStandIn of(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        // The service keeps sign-in and scores across runs, but this state lasts only as long as
        // one application object, and a new application starts empty.
        if (app != currentApp) {
            currentApp = app;
            current = new PlayGamesStandIn();
        }
        return current;
    }

    /** Test hook: puts another player's score on a leaderboard (kept if it is that player's best). */
    public static void addOtherPlayerScore(Context context, String leaderboardId, String playerId,
            String displayName, long rawScore, String scoreTag) {
        of(context).submit(leaderboardId, new Holder(playerId, displayName), rawScore, scoreTag);
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    /** Keeps each player's best (highest) score; an equal or lower score changes nothing. */
    synchronized void submit(String leaderboardId, Player player, long rawScore, String tag) {
        List<Score> board = boards.computeIfAbsent(leaderboardId, k -> new ArrayList<>());
        for (int i = 0; i < board.size(); i++) {
            if (board.get(i).holder.getPlayerId().equals(player.getPlayerId())) {
                if (board.get(i).raw >= rawScore) return;
                board.remove(i);
                break;
            }
        }
        board.add(new Score(0, player, rawScore, tag, ++submissions));
    }

    /** The board in rank order (higher score first, earlier on ties), each entry with its rank. */
    synchronized List<LeaderboardScore> ranked(String leaderboardId) {
        List<Score> board = new ArrayList<>(boards.getOrDefault(leaderboardId, new ArrayList<>()));
        board.sort((a, b) -> a.raw != b.raw ? Long.compare(b.raw, a.raw) : Long.compare(a.order, b.order));
        List<LeaderboardScore> out = new ArrayList<>();
        for (Score s : board) out.add(new Score(out.size() + 1, s.holder, s.raw, s.tag, s.order));
        return out;
    }

    /** Up to max scores from rank start + 1 on, as a buffer that remembers where it ends. */
    synchronized LeaderboardScoreBuffer page(String leaderboardId, int start, int max) {
        List<LeaderboardScore> all = ranked(leaderboardId);
        int from = Math.min(start, all.size()), to = Math.min(all.size(), from + max);
        LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(new ArrayList<>(all.subList(from, to)));
        pages.put(buffer, new Page(leaderboardId, from, to));
        return buffer;
    }

    synchronized Page pageOf(LeaderboardScoreBuffer buffer) {
        return pages.get(buffer);
    }

    static final class Page {
        final String leaderboardId;
        final int start, end; // ranks start + 1 .. end

        Page(String leaderboardId, int start, int end) {
            this.leaderboardId = leaderboardId;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Holds only an id and a display name; the library's Player also has a title, level info and
     * icons.
     */
    static final class Holder implements Player {
        private final String id, name;

        Holder(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getPlayerId() {
            return id;
        }

        public String getDisplayName() {
            return name;
        }
    }

    /**
     * The library's LeaderboardScore also gives a display rank, a display score and a timestamp,
     * which are missing here.
     */
    static final class Score implements LeaderboardScore {
        final long rank, raw, order;
        final Player holder;
        final String tag;

        Score(long rank, Player holder, long raw, String tag, long order) {
            this.rank = rank;
            this.holder = holder;
            this.raw = raw;
            this.tag = tag;
            this.order = order;
        }

        public long getRank() {
            return rank;
        }

        public Player getScoreHolder() {
            return holder;
        }

        public String getScoreHolderDisplayName() {
            return holder.getDisplayName();
        }

        public String getScoreTag() {
            return tag;
        }

        public long getRawScore() {
            return raw;
        }
    }
}
