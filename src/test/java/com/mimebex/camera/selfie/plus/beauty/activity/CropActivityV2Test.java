/*
 * Robolectric tests for the crop screen. It reads a picture from a content URI or a file path
 * given in the imageuri extra, shows the cropper, and on save puts the crop in BaseActivity and
 * opens EditActivity. picture and png build a 400 by 300 all-red image and its PNG bytes, which
 * the edit and share screen tests reuse. open builds the activity through resume and then drains
 * the main looper, so checks see the state after any posted work has run.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.mimebex.camera.selfie.plus.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityV2Test {

    /**
     * 400 by 300 gives the 4:3 shape that the Free ratio returns to in the ratio test.
     */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static CropActivityV2 open(String imageuri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivityV2.class).putExtra("imageuri", imageuri);
        CropActivityV2 activity = Robolectric.buildActivity(CropActivityV2.class, intent).setup().get();
        // Idling runs work posted to the main looper during setup, so the visibility checks see
        // the finished state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CropActivityV2 openContent() {
        final byte[] png = png(picture());
        Uri uri = Uri.parse("content://gallery.test/pictures/1");
        // The supplier builds a new stream over the same bytes on each request, so the screen may
        // open this URI more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return open(uri.toString());
    }

    @Test
    public void savedCropOpensTheEditScreen() {
        CropActivityV2 activity = openContent();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());

        activity.findViewById(R.id.saveBtn).performClick();
        Bitmap crop = BaseActivity.getFinalCropedImage();
        // Every pixel is red, so any crop must be red at its corner, whatever window the cropper
        // chose.
        assertEquals(Color.RED, crop.getPixel(0, 0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Only the NEW_TASK bit is masked, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, edit.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratioButtonsLockTheCropWindow() {
        CropActivityV2 activity = openContent();
        CropImageView cropper = (CropImageView) activity.findViewById(R.id.iv_cropview);
        // Free unlocks the window, which then takes the picture's own 4:3 shape again.
        int[][] ratios = {{R.id.rl_ration_1_1, 1, 1}, {R.id.rl_ration_3_2, 3, 2}, {R.id.rl_ration_16_9, 16, 9},
                {R.id.rl_ration_9_16, 9, 16}, {R.id.rl_ratio_free, 4, 3}};
        for (int[] ratio : ratios) {
            activity.findViewById(ratio[0]).performClick();
            // Idling after each click lets the new ratio take effect before the crop is read.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap crop = cropper.getCroppedImage();
            // The 0.02 tolerance allows for rounding to whole pixels. For example, 16:9 is 1.778;
            // a crop 400 wide and 224 high gives 1.786, which is still inside.
            assertEquals((float) ratio[1] / ratio[2], (float) crop.getWidth() / crop.getHeight(), 0.02f);
        }
    }

    @Test
    public void pictureFromAFileIsLoadedThenDeleted() throws Exception {
        // A plain file path, rather than a content URI, exercises the other way the screen reads
        // its input.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(picture()));
        }
        CropActivityV2 activity = open(file.getAbsolutePath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());
        // The screen deletes a file it was given by path once the picture is read, so the check
        // runs straight after opening.
        assertFalse(file.exists());

        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadablePictureLeavesTheCropperHidden() {
        // An unreadable path must still let setup finish, with the cropper layout left GONE.
        CropActivityV2 activity = open("/missing/picture.png");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());
    }
}
