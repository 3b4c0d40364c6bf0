// Stand-in for a Play services OAuth scope (a sign-in service).
package com.google.android.gms.common.api;

public final class Scope {
    final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
