/*
 * Keeps one cropped bitmap in a static field so one screen can hand it to the next, and offers a
 * consent prompt whose answer is stored in the default shared preferences. setFinalCropedImage has
 * to be called before EditActivity starts, because EditActivity finishes at once when the getter
 * returns null. checkForConsent starts the given intent straight away when an answer is already
 * stored. Otherwise it starts the intent only after one of the dialog's two buttons is pressed.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.mimebex.camera.selfie.plus.beauty.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shared by the editing screens: it holds the cropped picture between screens and asks once for
 * consent to personalised ads.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Key for the consent answer. Its presence, not its value, is what skips the dialog, so a
     * stored false from No also stops the prompt for good.
     */
    public static final String PREF_PERSONALIZED_ADS = "personalized_ads";
    /**
     * Static, so it outlives the activity that set it and is shared by every screen in the
     * process. It stays null until the setter runs, and each setter call replaces the reference
     * rather than copying the bitmap.
     */
    private static Bitmap finalCropedImage;

    public Activity context;
    public ImageLoader imageLoader;
    /**
     * Every subclass starts with the same options instance from Constants unless it reassigns this
     * field.
     */
    public DisplayImageOptions options = Constants.options;
    public int mTypeBanner;

    public static void setFinalCropedImage(Bitmap bitmap) {
        finalCropedImage = bitmap;
    }

    public static Bitmap getFinalCropedImage() {
        return finalCropedImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null until onCreate runs, so subclasses must not read it before calling
        // super.onCreate.
        context = this;
    }

    /**
     * Asks whether ads may be personalised, unless the answer is already kept; once answered,
     * the given intent, if any, is started.
     */
    public void checkForConsent(final Activity activity, int typeBanner, final Intent intent) {
        // The preferences are looked up from the passed activity, so the stored answer is shared
        // by every screen that calls this method.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (preferences.contains(PREF_PERSONALIZED_ADS)) {
            if (intent != null) {
                activity.startActivity(intent);
            }
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so Yes stores true and No stores false. Either
                // answer stores the key, so later calls skip the dialog. apply writes to disk
                // later, but the in-memory preferences see the key at once.
                preferences.edit().putBoolean(PREF_PERSONALIZED_ADS, which == DialogInterface.BUTTON_POSITIVE).apply();
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        };
        // The dialog cannot be cancelled, so back or an outside tap cannot dismiss it. The intent
        // therefore starts only through a button.
        new AlertDialog.Builder(activity)
                .setMessage("May we show you ads that suit your interests?")
                .setPositiveButton("Yes", answer)
                .setNegativeButton("No", answer)
                .setCancelable(false)
                .show();
    }
}
