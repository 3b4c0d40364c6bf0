// Stand-in for the Play Games achievements API (a sign-in service).
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface c {

    /** Result of a load: a() releases it, c() holds the achievements. */
    interface a_2 extends Result {
        void a();

        com.google.android.gms.games.achievement.a_2 c();
    }

    /** Result of an unlock: a() is the achievement's id. */
    interface b extends Result {
        String a();
    }

    /** Loads the player's achievements. */
    PendingResult a(com.google.android.gms.common.api.c client, boolean forceReload);

    /** Unlocks an achievement. */
    PendingResult a(com.google.android.gms.common.api.c client, String id);

    /** The achievements screen. */
    Intent a(com.google.android.gms.common.api.c client);
}
