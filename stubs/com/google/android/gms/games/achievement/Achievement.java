// Stand-in for a Play Games achievement (a sign-in service); k() is its state (0 unlocked), b() its id.
package com.google.android.gms.games.achievement;

public interface Achievement {
    int k();

    String b();
}
