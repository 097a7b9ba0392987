package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK: there is no ad service here, so starting it does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
