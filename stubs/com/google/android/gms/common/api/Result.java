// Stand-in for a Play services call's result (a sign-in service); b() is its status.
package com.google.android.gms.common.api;

public interface Result {
    Status b();
}
