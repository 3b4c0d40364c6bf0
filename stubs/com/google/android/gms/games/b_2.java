// Stand-in for the Play Games entry point (a sign-in service): achievements are kept in memory,
// an unlock marks an id unlocked and a load returns the ids held with their state; every call
// answers at once with status 0.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class b_2 {
    public static final Api c = new Api();
    public static final Scope b = new Scope("https://www.googleapis.com/auth/games");
    public static final com.google.android.gms.games.achievement.c g = new Achievements();
    public static final Leaderboards j = new Leaderboards();

    /** Signs the player out. */
    public static void b(com.google.android.gms.common.api.c client) {
        client.g();
    }

    private static final class Achievements implements com.google.android.gms.games.achievement.c {
        private static final int STATE_UNLOCKED = 0;
        private final Map<String, Integer> states = new LinkedHashMap<String, Integer>();

        @Override
        public synchronized PendingResult a(com.google.android.gms.common.api.c client, boolean forceReload) {
            // Lists only ids unlocked through this stub, all with state 0, unlike Play Games,
            // which loads every achievement the game defines, locked ones included.
            final List<Achievement> held = new ArrayList<Achievement>();
            for (Map.Entry<String, Integer> entry : states.entrySet()) {
                final String id = entry.getKey();
                final int state = entry.getValue();
                held.add(new Achievement() {
                    public int k() { return state; }
                    public String b() { return id; }
                });
            }
            return new PendingResult(new a_2() {
                public Status b() { return new Status(0); }
                public void a() { }
                public com.google.android.gms.games.achievement.a_2 c() {
                    return new com.google.android.gms.games.achievement.a_2(held);
                }
            });
        }

        @Override
        public synchronized PendingResult a(com.google.android.gms.common.api.c client, final String id) {
            // The client goes unchecked, so an unlock works even when disconnected, where Play
            // Games needs a connected client.
            states.put(id, STATE_UNLOCKED);
            return new PendingResult(new b() {
                public Status b() { return new Status(0); }
                public String a() { return id; }
            });
        }

        @Override
        public Intent a(com.google.android.gms.common.api.c client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
