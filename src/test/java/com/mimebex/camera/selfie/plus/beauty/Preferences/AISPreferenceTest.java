/*
 * Robolectric tests for AISPreference. One checks that a bitmap survives the trip through
 * serialized bytes. The other checks that remove deletes only the named key's .txt file in the
 * aisPreferece folder under external files, and that clear empties that folder.
 */
package com.mimebex.camera.selfie.plus.beauty.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AISPreferenceTest {

    @Test
    public void bitmapSurvivesPngBytes() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // A single blue pixel in the far corner, with the rest left transparent at zero, checks
        // that pixel position and alpha survive the round trip, not just the size.
        bitmap.setPixel(2, 1, Color.BLUE);
        AISPreference preference = AISPreference.getInstance(RuntimeEnvironment.getApplication());
        Bitmap back = preference.deserializeBitmap(preference.serializeBitmap(bitmap));
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(Color.BLUE, back.getPixel(2, 1));
        assertEquals(0, back.getPixel(0, 0));
    }

    @Test
    public void removeDeletesNamedKeysAndClearEmptiesTheFolder() throws Exception {
        AISPreference preference = AISPreference.getInstance(RuntimeEnvironment.getApplication());
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "aisPreferece");
        File a = new File(folder, "a.txt");
        File b = new File(folder, "b.txt");
        assertTrue(a.createNewFile() && b.createNewFile());
        // An unknown key among the names must neither throw nor stop the named one being removed.
        // b.txt is not named, so it stays.
        preference.remove("a", "missing");
        assertFalse(a.exists());
        assertTrue(b.exists());
        preference.clear();
        // clear must leave the folder itself in place, since listFiles on a missing folder would
        // return null and fail here.
        assertEquals(0, folder.listFiles().length);
    }
}
