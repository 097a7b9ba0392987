/*
 * Builds a rate dialog on top of any activity. The positive button opens the app's store listing,
 * and the negative one returns to MainActivity and closes the calling screen.
 */
package com.mimebex.camera.selfie.plus.beauty.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.mimebex.camera.selfie.plus.beauty.activity.MainActivity;

public class CalledClass {

    /**
     * Asks the user to rate the app: Rate opens its store page, Later goes home.
     */
    public static void showRateMe(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy it, please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The runtime package name serves as the store id, so the links follow
                        // whatever id the app is built with.
                        String id = activity.getPackageName();
                        try {
                            // The market scheme needs an installed store app to handle it. When
                            // none exists, startActivity throws ActivityNotFoundException and the
                            // web page for the same id opens instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                        }
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        // Finishing after starting home means back from MainActivity does not
                        // return to the calling screen.
                        activity.finish();
                    }
                })
                .show();
    }
}
