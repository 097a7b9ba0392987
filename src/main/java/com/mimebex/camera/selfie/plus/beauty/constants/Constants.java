package com.mimebex.camera.selfie.plus.beauty.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Constants {
    /**
     * Google's published test ids for AdMob; they serve no account's ads.
     */
    public static final String ADS_ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    /**
     * Test unit id used for every interstitial in Ads.
     */
    public static final String ADS_ADMOB_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Whole pictures: not cached, and turned as their EXIF data says.
     */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Thumbnails in the lists: kept in memory, in the smaller pixel format.
     */
    public static final DisplayImageOptions optionsadapter = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}
