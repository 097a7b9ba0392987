/*
 * Keeps preference entries as files in an aisPreferece directory under the app's external files
 * directory, held in static fields shared by every instance. getInstance creates the shared object
 * once but refreshes the stored context and directory on each call, creating the directory if
 * absent. Bitmaps convert to and from PNG bytes, and each entry is the file key plus ".txt".
 */
package com.mimebex.camera.selfie.plus.beauty.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AISPreference {
    static AISPreference aisPreference = null;
    private static Context context = null;
    static File prefFile;

    public AISPreference(Context context) {
        AISPreference.context = context;
        prefFile = new File(AISPreference.context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    public static AISPreference getInstance(Context contextI) {
        context = contextI;
        if (aisPreference == null) {
            aisPreference = new AISPreference(context);
        }
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap bitmapI) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 has no effect on PNG, which is lossless.
        bitmapI.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    public Bitmap deserializeBitmap(byte[] data) {
        if (data != null) {
            // decodeByteArray returns null for bytes it cannot decode, just as null input returns
            // null here.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    public void remove(String... keys) {
        for (String key : keys) {
            // Keys with no matching file are skipped.
            File itemFile = new File(prefFile, key + ".txt");
            if (itemFile.exists()) {
                itemFile.delete();
            }
        }
    }

    public void clear() {
        for (File file : prefFile.listFiles()) {
            file.delete();
        }
    }
}
