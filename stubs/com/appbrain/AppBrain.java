/*
 * Stand-in for the AppBrain ad SDK: a plain stand-in that shows no ads.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static void init(Context context) {
    }
}
