package com.mimebex.camera.selfie.plus.beauty.app;

import android.content.Context;
import android.content.Intent;

import com.mimebex.camera.selfie.plus.beauty.constants.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial before the next screen when one has loaded; otherwise the screen opens at
 * once.
 */
public class Ads {
    private final Context context;
    private final InterstitialAd interstitialAd;
    /**
     * Set only when an ad is shown, and started once that ad closes.
     */
    private Intent pendingIntent;

    public Ads(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(Constants.ADS_ADMOB_INTERSTITIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The waiting screen opens only after the ad closes. A new ad is then loaded for
                // the next call.
                context.startActivity(pendingIntent);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(Intent intent) {
        // With no ad loaded, the screen opens at once, so the user never waits for a load.
        if (interstitialAd.isLoaded()) {
            pendingIntent = intent;
            interstitialAd.show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The context may be the application's, so the activity starts in a new task.
     */
    public void showInterstitial(Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showInterstitial(intent);
    }
}
