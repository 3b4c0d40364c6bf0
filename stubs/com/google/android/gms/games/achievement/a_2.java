// Stand-in for a Play Games achievement buffer (a sign-in service); b() is its size, b(i) an entry.
package com.google.android.gms.games.achievement;

import java.util.List;

public final class a_2 {
    private final List<Achievement> achievements;

    public a_2(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public int b() {
        return achievements.size();
    }

    public Achievement b(int index) {
        return achievements.get(index);
    }
}
