/*
 * Robolectric tests for EditActivity. With a crop held, the save button writes a JPEG into the
 * app's external pictures folder and opens SaveActivity with its path. With no crop, the screen
 * finishes at once.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.mimebex.camera.selfie.plus.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void saveWritesTheCropAndOpensTheShareScreen() {
        // The static crop has to be set before the activity is built, because onCreate reads it.
        BaseActivity.setFinalCropedImage(CropActivityV2Test.picture());
        EditActivity activity = Robolectric.setupActivity(EditActivity.class);
        activity.findViewById(R.id.editSaveBtn).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("picture_path"));
        // Comparing parent folders checks where the file went, whatever timestamp its name
        // carries.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Decoding the saved file and finding 400 by 300 shows that the whole bitmap was written
        // unscaled.
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }

    @Test
    public void withoutACropTheScreenCloses() {
        // Clearing the static field matters because another test in the same process may have left
        // a crop in it.
        BaseActivity.setFinalCropedImage(null);
        assertTrue(Robolectric.setupActivity(EditActivity.class).isFinishing());
    }
}
