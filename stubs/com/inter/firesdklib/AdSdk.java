package com.inter.firesdklib;

import android.app.Activity;

/**
 * Stand-in for the ad SDK: it shows no floating ad, so there is nothing to dismiss.
 */
public class AdSdk {
    public static void dismissFloat(Activity activity) {
    }
}
