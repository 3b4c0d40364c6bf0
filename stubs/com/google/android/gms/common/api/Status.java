// Stand-in for a Play services call's status (a sign-in service); f() is its code, 0 for success.
package com.google.android.gms.common.api;

public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int f() {
        return code;
    }
}
