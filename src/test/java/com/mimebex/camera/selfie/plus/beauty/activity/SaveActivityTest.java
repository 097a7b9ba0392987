/*
 * Robolectric tests for SaveActivity, the share screen opened with a saved picture's path. create
 * writes the shared red 400 by 300 picture as a JPEG into the cache, builds the activity through
 * onCreate only, and drains the main looper. install registers a stand-alone app with an intent
 * filter so that intent resolution finds it. nextStarted reduces the next started intent to its
 * class name, or to its action and data for implicit intents. The tests share state across
 * screens: the consent answer in preferences, the static rate_type and the remote config file
 * property. tearDown resets the last two after each test.
 */
package com.mimebex.camera.selfie.plus.beauty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mimebex.camera.selfie.plus.beauty.R;
import com.mimebex.camera.selfie.plus.beauty.adapter.AdaptersTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The package check finishes the share screen on resume, so its jobs are tried on a created one.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @After
    public void tearDown() {
        // Clearing the file property keeps one test's remote config file from being read by the
        // next. rate_type goes back to 1 because one test sets it to -1.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        SaveActivity.rate_type = 1;
    }

    private static SaveActivity create() {
        // Each call overwrites the same cache file, so every screen built here shows an identical
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            CropActivityV2Test.picture().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            // A failed write is turned into an assertion error, so broken setup fails the test
            // with its cause.
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("picture_path", file.getPath());
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).create().get();
        // After this idle, the consent dialog that the consent test reads is already showing when
        // no answer is stored.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void install(String packageName, IntentFilter filter) {
        // The component class is the package name plus .Main; only the package and the filter
        // matter for resolution.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // addActivityIfNotPresent lets a test call install more than once for the same package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static String nextStarted(SaveActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents reduce to their target class. Implicit ones reduce to action, a space
        // and the data string, for example ACTION_VIEW followed by a market URI.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    /** Clicks a button of the latest dialog; the dialog hands the click on through the main looper. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPictureShowsAndIsSharedThroughMediaStore() {
        SaveActivity activity = create();
        // The picture view holds the decoded saved file, so a width of 400 shows the path extra
        // was read and decoded at full size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.picture)).getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());

        activity.findViewById(R.id.activity_save_share_content_imageV).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser, so unwrapping it shows what the chosen app
        // would receive.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A media authority means the picture is handed over as a MediaStore content URI, not as a
        // file path.
        assertEquals("media", stream.getAuthority());
    }

    @Test
    public void instagramSharesWhenInstalledElseOpensItsStorePage() {
        SaveActivity activity = create();
        activity.findViewById(R.id.instagram_btn).performClick();
        // With that package not installed, the button falls back to the store page for that
        // package id.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.instagram.android", nextStarted(activity));

        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher filter is enough for the screen to treat the package as installed.
        install("com.instagram.android", launcher);
        activity.findViewById(R.id.instagram_btn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share is addressed to that one package, so no chooser appears.
        assertEquals("com.instagram.android", share.getPackage());
        // This direct share also carries a MediaStore URI, like the general share.
        assertEquals("media", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void consentIsAskedOnceThenRateDialogRatesOrGoesHome() {
        SaveActivity activity = create();
        // The first create shows the consent dialog, because no answer is stored yet.
        Object consent = ShadowDialog.getLatestDialog();
        answer(AlertDialog.BUTTON_POSITIVE);
        activity = create();
        // The same object still being the latest dialog shows that the second screen opened no
        // consent dialog, because the stored answer now skips it.
        assertTrue(ShadowDialog.getLatestDialog() == consent);

        activity.findViewById(R.id.activity_save_rate_app_imageV).performClick();
        Object rate = ShadowDialog.getLatestDialog();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The market link uses the app's own package name as its id.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + activity.getPackageName(), nextStarted(activity));

        // Back opens a new dialog, distinct from the rate one. Its negative button goes home and
        // finishes the screen.
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() == rate);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithRateTypeMinusOneGoesHomeThroughTheInterstitialAndAfterAPauseFinishes() {
        SaveActivity activity = create();
        // -1 picks the back path that goes home through the interstitial. With no interstitial
        // loaded in the test, home starts directly.
        SaveActivity.rate_type = -1;
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        // Back puts rate_type back to 1 after using the -1 path.
        assertEquals(1, SaveActivity.rate_type);

        activity = create();
        // After a pause, back finishes the screen instead of going home.
        activity.onPause();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOpensMainBackArrowFinishesSaveToasts() {
        SaveActivity activity = create();
        activity.findViewById(R.id.activity_save_home_img).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));

        // save_click is called with a null view, so it must not rely on the view it is given.
        activity.save_click(null);
        assertEquals(activity.getString(R.string.msg_image_saved), ShadowToast.getTextOfLatestToast());
        // Offline, the failed interstitial is reloaded once, not without end.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most ten tasks run. A reload that keeps rescheduling itself would still leave the
        // looper busy after ten and fail the idle check.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());

        activity.findViewById(R.id.activity_save_back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsComeFromTheRemoteConfigFromTheNextOpeningOn() throws Exception {
        File config = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remote.json");
        String more = "{\"title1\":\"One\",\"img1\":\"assets://frames/f1.png\",\"url1\":\"https://one.test/\","
                + "\"title2\":\"Two\",\"img2\":\"assets://effects/e1.png\",\"url2\":\"https://two.test/\"}";
        // The config holds one key whose value is itself JSON text, so it is quoted as a string.
        // It carries two entries, each with a title, an image and a link, numbered 1 and 2.
        Files.write(config.toPath(), ("{\"moreappsapps\":" + org.json.JSONObject.quote(more) + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        // Values take effect from the next opening, so the first create only loads the config and
        // the second screen is the one checked.
        create();
        SaveActivity activity = create();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_layout).getVisibility());
        assertEquals("Two", ((TextView) activity.findViewById(R.id.txt_more2)).getText().toString());
        // shown waits until the image loader has replaced the grey placeholder before reading the
        // centre colour.
        assertEquals(Color.CYAN, AdaptersTest.shown((ImageView) activity.findViewById(R.id.img_more1)));

        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        // A browser with an https view filter must be present for the entry's link to resolve.
        install("test.browser", browser);
        activity.findViewById(R.id.moreapps1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The first entry's link reaches the chooser unchanged.
        assertEquals("https://one.test/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void withoutRemoteConfigMoreAppsStayHidden() {
        // With no file property set there are no more-apps entries, so the section stays hidden.
        assertEquals(View.GONE, create().findViewById(R.id.more_layout).getVisibility());
    }

    @Test
    public void resumeAsksForStorageAndThePackageCheckFinishesTheScreen() {
        // setup runs resume, unlike create, so this screen both asks for storage and finishes
        // itself.
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, create().getIntent()).setup().get();
        assertTrue(activity.isFinishing());
        // Both storage permissions go out in one request, read first and then write.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
