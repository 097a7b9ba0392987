/*
 * Shows the bitmap that BaseActivity holds statically and, on save, writes it as a quality-100
 * JPEG into the app's external pictures folder. It then opens SaveActivity with that file's
 * absolute path in the picture_path extra.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mimebex.camera.selfie.plus.beauty.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cropped picture that BaseActivity holds and saves it as a JPEG for the share screen.
 */
public class EditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no crop held there is nothing to show, so the screen closes before inflating its
        // layout.
        if (getFinalCropedImage() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit);
        ((ImageView) findViewById(R.id.editImage)).setImageBitmap(getFinalCropedImage());
    }

    public void save(View view) {
        // The millisecond timestamp in the name keeps repeated saves from overwriting each other;
        // two saves one second apart get different names.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "selfie_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            getFinalCropedImage().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("EditActivity", "picture not saved", e);
            // When the write throws, SaveActivity is not opened, so it never receives the path of
            // a file that failed to write.
            return;
        }
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("picture_path", file.getAbsolutePath());
        startActivity(intent);
    }
}
