// Stand-in for the Play Games leaderboards API (a sign-in service): submitted scores are kept in
// memory, the last per leaderboard id.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    public final Map<String, Long> scores = new HashMap<String, Long>();

    /** Submits a score. */
    public synchronized void a(com.google.android.gms.common.api.c client, String leaderboardId, long score) {
        // Keeps the last score, not the best.
        scores.put(leaderboardId, score);
    }

    /** The leaderboard screen. */
    public Intent a(com.google.android.gms.common.api.c client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }
}
