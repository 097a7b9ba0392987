/*
 * Checks the app's package name and closes the calling activity when it does not match.
 */
package com.mimebex.camera.selfie.plus.beauty.Preferences;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.util.Locale;

public class CameraSc {
    public static void cameraAllowed(Context context) {
        byte[] cameraArray = Base64.decode("Y29tLmFydGRldi5jYQ==", 0);
        byte[] selfieArray = Base64.decode("YW1lcmEuc2VsZmllLnA=", 0);
        byte[] plusArray = Base64.decode("aWUucGx1cy5iZWF1dHk=", 0);
        String packageName = context.getPackageName().toLowerCase(Locale.getDefault());
        // Decodes a Base64 length and three Base64 fragments; the lowercased package name must
        // have that length and contain each fragment, otherwise the first failing test finishes
        // the activity, so context must be an Activity.
        if (packageName.length() != Integer.valueOf(new String(Base64.decode("MzY=", 0))).intValue()) {
            ((Activity) context).finish();
        } else if (!packageName.contains(new String(plusArray).toLowerCase(Locale.getDefault()))) {
            ((Activity) context).finish();
        } else if (!packageName.contains(new String(cameraArray).toLowerCase(Locale.getDefault()))) {
            ((Activity) context).finish();
        } else if (!packageName.contains(new String(selfieArray).toLowerCase(Locale.getDefault()))) {
            ((Activity) context).finish();
        }
    }
}
