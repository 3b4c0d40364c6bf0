// Stand-in for a Play services pending result (a sign-in service): the answer is there at once,
// so a() (await) returns it without waiting.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult {
    private final Result result;

    public PendingResult(Result result) {
        this.result = result;
    }

    public Result a(long time, TimeUnit unit) {
        // Timeout ignored; this never blocks.
        return result;
    }
}
