/*
 * Stand-in for Google Play Services (com.google.android.gms), whose client only talks to the Play
 * Services app and a paired phone, neither of which these machines have. See Wearable for where
 * the stand-in keeps its data.
 */
package com.google.android.gms.wearable;

/** A device in the network: this watch or a paired device. */
public interface Node {
    String getId();

    boolean isNearby();
}
