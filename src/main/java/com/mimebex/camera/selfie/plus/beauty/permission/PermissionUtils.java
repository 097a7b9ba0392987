/*
 * Requests read and write external storage together from the given activity when either one is
 * missing.
 */
package com.mimebex.camera.selfie.plus.beauty.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * The calling activity gets this code back with the permission result.
     */
    public static final int REQUEST_STORAGE = 1;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for the storage permissions that the manifest declares, when any is not granted.
     */
    public static void verifyPermission(Activity activity) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested even when only one is missing. The return then
                // ends the loop, so the system is asked at most once per call.
                ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
                return;
            }
        }
    }
}
