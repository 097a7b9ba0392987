/*
 * Home screen that opens a content picker for any image type. When a picture comes back, it starts
 * CropActivityV2 with the picked URI, as a string, in the imageuri extra.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mimebex.camera.selfie.plus.beauty.R;

/**
 * Home screen: picks a picture and hands it to the crop screen.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * onActivityResult checks this code so that results from other requests are ignored.
     */
    static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void pick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a non-null URI moves on. A cancelled picker or an empty
        // result leaves the home screen as it is.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropActivityV2.class);
            intent.putExtra("imageuri", data.getData().toString());
            startActivity(intent);
        }
    }
}
