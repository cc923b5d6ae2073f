/*
 * Stand-in for Google Play Services (com.google.android.gms), whose client only talks to the Play
 * Services app and a paired phone, neither of which these machines have. See Wearable for where
 * the stand-in keeps its data.
 */
package com.google.android.gms.common;

/** Why a connection failed; the stand-in's connections never fail. */
public class ConnectionResult {
}
