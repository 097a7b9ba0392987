/*
 * Shows the picture whose file path arrives in the "picture_path" extra, with share, rating, ad
 * and cross-promotion actions around it. onCreate decodes the file into the bitmap field,
 * initializes the shared image loader and starts a Remote Config fetch. That fetch's callback
 * fills two promotion slots from a JSON string. Sharing turns the bitmap into a content URI by
 * inserting it into MediaStore on each call. Every back path except the toolbar back icon goes
 * through showdialog, which reads the static rate_type and the is_return_to_activity flag that
 * onPause sets.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimebex.camera.selfie.plus.beauty.Preferences.CameraSc;
import com.mimebex.camera.selfie.plus.beauty.R;
import com.mimebex.camera.selfie.plus.beauty.app.Ads;
import com.mimebex.camera.selfie.plus.beauty.app.CalledClass;
import com.mimebex.camera.selfie.plus.beauty.constants.Constants;
import com.mimebex.camera.selfie.plus.beauty.permission.PermissionUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveActivity extends BaseActivity {

    /**
     * Static, so the promotion JSON from the latest successful fetch is shared by every instance
     * and outlives this activity.
     */
    public static String StoreInfosJson = null;
    private InterstitialAd mInterstitialAd;

    /**
     * Set by onPause while is_ads_loaded is false; once true, showdialog finishes the activity
     * instead of offering a rating.
     */
    private Boolean is_return_to_activity = false;
    private Boolean is_ads_loaded = false;

    /**
     * Static flag read by showdialog: the value -1 makes the next back show an interstitial
     * through Ads and resets it to 1, and any other value takes the rating path.
     */
    public static int rate_type = 1;
    public RelativeLayout adLinLay;
    private Ads ads;

    Bitmap bitmap;
    ImageView picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        checkForConsent(this,0,null);

        picture = (ImageView) findViewById(R.id.picture);
        adLinLay = (RelativeLayout) findViewById(R.id.linearAds);

        Intent intent = getIntent();
        ads = new Ads(this);

        // The extra must be present, because setImage passes it straight to new File, which throws
        // on null.
        bitmap = setImage(intent.getStringExtra("picture_path"));
        // A missing or undecodable file leaves bitmap null, so the share action and the
        // installed-app branch of instagram later do nothing.
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The loader must be initialized before firebaseRemoteConfigMore runs, because the fetch
        // callback calls displayImage on it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        adLinLay = (RelativeLayout) findViewById(R.id.linearAds);
        img_more1 = (ImageView) findViewById(R.id.img_more1);
        img_more2 = (ImageView) findViewById(R.id.img_more2);
        txt_more1 = (TextView) findViewById(R.id.txt_more1);
        txt_more2 = (TextView) findViewById(R.id.txt_more2);

        findViewById(R.id.moreapps1).setOnClickListener(moreapplistner);
        findViewById(R.id.moreapps2).setOnClickListener(moreapplistner);
        // Started last so that every view the callback touches is already bound.
        firebaseRemoteConfigMore();
    }
    LinearLayout more_layout;
    ImageView img_more1, img_more2;
    TextView txt_more1, txt_more2;
    /**
     * Empty until the fetch callback reads url1 and url2 from the JSON.
     */
    String more_url1 = "", more_url2 = "";

    public void firebaseRemoteConfigMore() {

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A cache expiration of 0 asks the server for fresh values on every call instead of
        // reusing an earlier fetch.
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            StoreInfosJson = mFirebaseRemoteConfig.getString("moreappsapps");
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            try {
                                // Keys are read in the order title1, img1, url1, title2, img2,
                                // url2, and a missing key throws JSONException. If only "url2" is
                                // missing, the first slot's text, image and more_url1 are already
                                // set but the layout stays hidden.
                                JSONObject object = new JSONObject(StoreInfosJson);
                                txt_more1.setText(object.getString("title1"));
                                imageLoader.displayImage(object.getString("img1"), img_more1, options);
                                more_url1 = object.getString("url1");
                                txt_more2.setText(object.getString("title2"));
                                imageLoader.displayImage(object.getString("img2"), img_more2, options);
                                more_url2 = object.getString("url2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // Runs only when every link parsed.
                            more_layout.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }

    /**
     * Picks the URL for the tapped slot. The resolveActivity check skips startActivity when no app
     * can handle the URI, so no ActivityNotFoundException is thrown.
     */
    View.OnClickListener moreapplistner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.moreapps1:
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(more_url1));
                    break;
                case R.id.moreapps2:
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(more_url2));
                    break;
            }
            if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "Choose browser"));
            }
        }
    };

    /**
     * A null URI, which getImageUri returns when the MediaStore insert fails, shares nothing; the
     * read-grant flag lets the chosen app open the content URI.
     */
    private void shareImage(Uri imgUri) {
        if (imgUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            startActivity(Intent.createChooser(intent, "Share Image Using"));
        }
    }


    /**
     * Each call builds a new ad object and a new listener, so the listener's single retry is
     * counted per call; a loaded ad is shown at once from onAdLoaded.
     */
    public void showInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.ADS_ADMOB_INTERSTITIAL);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            // One reload per call, so an offline device does not reload at once without end.
            boolean reloaded = false;

            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (reloaded) {
                    return;
                }
                reloaded = true;
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }
    /**
     * The message appears right away and does not wait for the ad load started just before it.
     */
    public void save_click(View v) {
        showInterstitialAd();
        Toast.makeText(context, getString(R.string.msg_image_saved), Toast.LENGTH_LONG).show();
    }

    /**
     * insertImage stores the bitmap in the shared image collection with the title "Image" and
     * returns its content URI as a string, or null on failure; a null or empty result becomes a
     * null Uri. Each call adds a new entry, so sharing twice stores two copies.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Image", null);
        if (path != null && !path.isEmpty()) {
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    /**
     * decodeFile reads the whole image at full size and returns null when the file is not a
     * decodable image; a missing file also gives null.
     */
    private Bitmap setImage(String picture_path) {
        File imgFile = new File(picture_path);
        if (imgFile.exists()) {
            return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        else
        {
            return null;
        }
    }

    /**
     * The layout back button and the system back key both route through showdialog; onBackPressed
     * skips super, so back never finishes the activity directly.
     */
    public void back(View view) {
        showdialog();
    }
    @Override
    public void onBackPressed() {
        showdialog();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ad SDK is initialized again each time the activity comes
        // back to the front.
        MobileAds.initialize(this, Constants.ADS_ADMOB_APP_ID);

        CameraSc.cameraAllowed(this);

        Log.e(getClass().getSimpleName(), "onResume()");

        PermissionUtils.verifyPermission(this);

        mTypeBanner = 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any pause before an ad has loaded, for example opening the share chooser, sets
        // is_return_to_activity, so the next back finishes the activity without the rating prompt.
        if (!is_ads_loaded) {
            is_return_to_activity = true;
        }
    }

    /**
     * When rate_type is not -1 and is_return_to_activity is true, back finishes the activity.
     */
    private void showdialog(){
        // Checked first, so a pending -1 wins over is_return_to_activity; the method returns right
        // after starting the interstitial.
        if (rate_type == -1){
            rate_type = 1;
            ads.showInterstitial(MainActivity.class);
            return;
        }if (!is_return_to_activity)
        {
            // Reached only while the activity has not been paused; if the rating prompt throws,
            // the activity opens MainActivity and finishes instead.
            try {
                CalledClass.showRateMe(SaveActivity.this);
            }catch (Exception e)
            {
                startActivity(new Intent(SaveActivity.this, MainActivity.class));
                finish();
            }
            return;
        }
        // After any pause the rating prompt is skipped and back simply finishes.
        finish();
    }

    /**
     * getLaunchIntentForPackage returns null when the hard-coded package is not installed, so it
     * serves as an install check. When the package is installed and bitmap is set, the picture
     * goes to that package alone through ACTION_SEND; when it is installed with no bitmap, nothing
     * happens.
     */
    public void instagram(View v) {
        Intent sendIntent = getPackageManager().getLaunchIntentForPackage(
                "com.instagram.android");

        PackageManager packageManager = getPackageManager();

        if (sendIntent != null) {
            if (bitmap != null) {
                try {
                    if (sendIntent.resolveActivity(packageManager) != null) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM,
                                getImageUri(context, bitmap));
                        share.setType("image/jpeg");
                        startActivity(share);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Activity found to handle the action",
                            Toast.LENGTH_SHORT).show();

                }
            }

        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The market scheme opens the store app's listing; without a store app
                // startActivity throws, and the catch opens the same listing as a web URL.
                intent.setData(Uri.parse("market://details?id=" + "com.instagram.android"));
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.instagram.android"));
                startActivity(intent);
            }

        }
    }

    /**
     * Click handler shared by the layout buttons. The back icon finishes at once, bypassing
     * showdialog, and the home icon starts MainActivity without finishing this one. Errors from
     * the rating prompt are ignored.
     */
    public void myActions(View v) {
        switch (v.getId()) {
            case R.id.activity_save_back_img:
                finish();
                break;
            case R.id.activity_save_home_img:
                startActivity(new Intent(SaveActivity.this, MainActivity.class));
                break;
            case R.id.instagram_btn:
                instagram(v);
                break;
            case R.id.activity_save_share_content_imageV:
                if (bitmap != null) {
                    shareImage(getImageUri(this, bitmap));
                }
                break;
            case R.id.activity_save_rate_app_imageV:
                try {
                    CalledClass.showRateMe(SaveActivity.this);
                }catch (Exception e){}
                break;
            default:
                break;
        }
    }
}
