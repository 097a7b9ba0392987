/*
 * Lets the user crop an image passed as a path or content URI and sends the crop on to
 * EditActivity. onCreate binds views, wires the ratio, save and close listeners, loads the image
 * synchronously through Universal Image Loader, and deletes the source file when the path names
 * one. setCropLayout waits for layout, scales the bitmap to fit main_layout and sizes the crop
 * frame to match. Saving passes the cropped bitmap to BaseActivity and starts EditActivity through
 * Ads.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimebex.camera.selfie.plus.beauty.R;
import com.mimebex.camera.selfie.plus.beauty.app.Ads;
import com.mimebex.camera.selfie.plus.beauty.constants.Constants;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropActivityV2 extends AppCompatActivity {
    private Ads ads;
    ImageView btnClose;
    Button btnSave;
    View.OnClickListener cropListener;
    private ImageLoader imageLoader;
    CropImageView iv_cropimage;
    RelativeLayout main_layout;
    Bitmap origBitmap;
    private RelativeLayout ration_16_9;
    private RelativeLayout ration_1_1;
    private RelativeLayout ration_3_2;
    private RelativeLayout ration_9_16;
    private RelativeLayout ration_free;
    RelativeLayout rl_cropper_layout;
    RelativeLayout rl_cropresize;
    /**
     * Shared display options from Constants, used for the synchronous load in onCreate.
     */
    public DisplayImageOptions options = Constants.options;

    class CloseClickListener implements View.OnClickListener {
        public void onClick(View view) {
            CropActivityV2.this.finish();
        }
    }

    /**
     * One listener serves all five ratio buttons; it fixes the ratio first, so only the free
     * button ends up unconstrained, and an unknown id keeps the previous ratio fixed.
     */
    class RatioClickListener implements View.OnClickListener {
        public void onClick(View v) {
            CropActivityV2.this.iv_cropimage.setFixedAspectRatio(true);
            switch (v.getId()) {
                case R.id.rl_ratio_free:
                    CropActivityV2.this.iv_cropimage.setFixedAspectRatio(false);
                    return;
                case R.id.rl_ration_16_9:
                    CropActivityV2.this.iv_cropimage.setAspectRatio(16, 9);
                    return;
                case R.id.rl_ration_1_1:
                    CropActivityV2.this.iv_cropimage.setFixedAspectRatio(true);
                    CropActivityV2.this.iv_cropimage.setAspectRatio(1, 1);
                    return;
                case R.id.rl_ration_3_2:
                    CropActivityV2.this.iv_cropimage.setAspectRatio(3, 2);
                    return;
                case R.id.rl_ration_9_16:
                    CropActivityV2.this.iv_cropimage.setAspectRatio(9, 16);
                    return;
                default:
                    return;
            }
        }
    }

    class SaveClickListener implements View.OnClickListener {
        /**
         * A null crop or an IllegalArgumentException finishes the screen without opening
         * EditActivity.
         */
        public void onClick(View view) {
            if (CropActivityV2.this.iv_cropimage.getCroppedImage() == null) {
                CropActivityV2.this.finish();
                return;
            }
            try {
                BaseActivity.setFinalCropedImage(CropActivityV2.this.iv_cropimage.getCroppedImage());
            } catch (IllegalArgumentException e) {
                CropActivityV2.this.finish();
                return;
            }
            Intent intent = new Intent(CropActivityV2.this, EditActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application context Ads is built with.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CropActivityV2.this.ads.showInterstitial(intent);
            // Finishing removes the cropper from the back stack, so going back from the editor
            // does not return here.
            CropActivityV2.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_v2);
        // initCrop must run after setContentView, because it looks views up in that layout, and
        // before the listener wiring below, which uses those views.
        initCrop();
        this.ads = new Ads(getApplicationContext());
        // The shared ImageLoader needs a configuration before loadImageSync is used.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.cropListener = new RatioClickListener();
        this.btnSave.setOnClickListener(new SaveClickListener());
        this.btnClose.setOnClickListener(new CloseClickListener());
        this.ration_free.setOnClickListener(this.cropListener);
        this.ration_1_1.setOnClickListener(this.cropListener);
        this.ration_3_2.setOnClickListener(this.cropListener);
        this.ration_16_9.setOnClickListener(this.cropListener);
        this.ration_9_16.setOnClickListener(this.cropListener);
        String iPath = getIntent().getStringExtra("imageuri");
        if (iPath.contains("content")) {
            this.origBitmap = this.imageLoader.loadImageSync(iPath, this.options);
        } else {
            this.origBitmap = this.imageLoader.loadImageSync("file://" + iPath, this.options);
        }
        // If the load returned null, setCropLayout does nothing and the cropper gets no image.
        setCropLayout(this.origBitmap);
        // The source file is deleted once decoded; a content URI string normally names no file, so
        // nothing is deleted then.
        File file = new File(iPath);
        if (file.exists()) {
            if (file.delete()) {
                Log.i("delete_file_camera", "deleted");
            } else {
                Log.i("delete_file_camera", "not deleted");
            }
        }
    }

    private void setCropLayout(final Bitmap bitmap) {
        if (bitmap != null) {
            // Posting defers the sizing until main_layout has been laid out, so getWidth and
            // getHeight return real sizes instead of 0.
            this.main_layout.post(new Runnable() {
                public void run() {
                    Bitmap cropBitmap = null;
                    int width;
                    int height;
                    // A layout relatively wider than the bitmap fits the bitmap to its height,
                    // otherwise to its width; e.g. layout 1080x1920 (0.5625) and bitmap 4000x3000
                    // (1.33) take the width branch: width 1080, height 3000*1080/4000 = 810.
                    if ((float) CropActivityV2.this.main_layout.getWidth() / CropActivityV2.this.main_layout.getHeight() > (float) bitmap.getWidth() / bitmap.getHeight()) {
                        height = CropActivityV2.this.main_layout.getHeight();
                        if (height == 0 || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
                            CropActivityV2.this.finish();
                        }
                        // Integer division truncates; e.g. bitmap 1000x4000 in a 1080x1920 layout
                        // gives height 1920 and width 1000*1920/4000 = 480.
                        width = (bitmap.getWidth() * height) / bitmap.getHeight();
                    } else {
                        width = CropActivityV2.this.main_layout.getWidth();
                        if (width == 0 || bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
                            CropActivityV2.this.finish();
                        }
                        height = (bitmap.getHeight() * width) / bitmap.getWidth();
                    }
                    if (width > 0 && height > 0) {
                        // With filter false the scaling uses no bilinear filtering, which is
                        // faster but coarser.
                        cropBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    } else {
                        CropActivityV2.this.finish();
                    }
                    // The crop frame takes the scaled size and is centred, so its bounds match the
                    // displayed image.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    CropActivityV2.this.rl_cropresize.setLayoutParams(params);
                    CropActivityV2.this.iv_cropimage.setImageBitmap(cropBitmap);
                    CropActivityV2.this.rl_cropper_layout.setVisibility(View.VISIBLE);
                    CropActivityV2.this.rl_cropper_layout.bringToFront();
                }
            });
        }
    }

    /**
     * Caches the views from activity_crop_v2 and the ImageLoader singleton; each ratio field maps
     * to one rl_ratio_free or rl_ration_* id.
     */
    public void initCrop() {
        this.imageLoader = ImageLoader.getInstance();
        this.iv_cropimage = (CropImageView) findViewById(R.id.iv_cropview);
        this.main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        this.rl_cropper_layout = (RelativeLayout) findViewById(R.id.rl_cropper_layout);
        this.btnClose = (ImageView) findViewById(R.id.closeBtn);
        this.btnSave = (Button) findViewById(R.id.saveBtn);
        this.ration_free = (RelativeLayout) findViewById(R.id.rl_ratio_free);
        this.ration_1_1 = (RelativeLayout) findViewById(R.id.rl_ration_1_1);
        this.ration_3_2 = (RelativeLayout) findViewById(R.id.rl_ration_3_2);
        this.ration_16_9 = (RelativeLayout) findViewById(R.id.rl_ration_16_9);
        this.ration_9_16 = (RelativeLayout) findViewById(R.id.rl_ration_9_16);
        this.rl_cropresize = (RelativeLayout) findViewById(R.id.rl_cropresize);
    }

    /**
     * Writes inImage into MediaStore titled "Title" with no description and parses the returned
     * content URI string into a Uri.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
    }
}
