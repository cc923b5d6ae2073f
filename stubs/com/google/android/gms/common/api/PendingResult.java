/*
 * Stand-in for Google Play Services (com.google.android.gms), whose client only talks to the Play
 * Services app and a paired phone, neither of which these machines have. See Wearable for where
 * the stand-in keeps its data.
 */
package com.google.android.gms.common.api;

/** The result of a call; the stand-in does its work at once, so the result is always ready. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
