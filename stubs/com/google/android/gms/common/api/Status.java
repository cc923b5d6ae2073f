/*
 * Stand-in for Google Play Services (com.google.android.gms), whose client only talks to the Play
 * Services app and a paired phone, neither of which these machines have. See Wearable for where
 * the stand-in keeps its data.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status SUCCESS = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
