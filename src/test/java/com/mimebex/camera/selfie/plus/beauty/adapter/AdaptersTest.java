/*
 * Robolectric tests for the font, frame and effect list adapters. Each test puts an adapter on one
 * ListView inside a plain activity, and row lays the rows out by idling the main looper. The image
 * loader singleton is initialised with defaults before each test, because the adapters load their
 * thumbnails through it. shown polls a row image until the loader's result replaces the
 * placeholder. marker reads a row's selection image, which is null when the row is not marked.
 */
package com.mimebex.camera.selfie.plus.beauty.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimebex.camera.selfie.plus.beauty.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        list = new ListView(activity);
        activity.setContentView(list);
    }

    private View row(BaseAdapter adapter, int position) {
        // Setting the adapter and then idling makes the list build its rows, so getChildAt finds
        // views only for rows that were laid out.
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    /** The centre colour of an image, once the image loader has replaced the grey placeholder. */
    public static int shown(ImageView image) throws InterruptedException {
        // 0 means nothing is drawn yet and 0xFF9E9E9E is the grey placeholder, so either one keeps
        // the loop waiting.
        int colour = 0;
        // The loop makes at most 500 tries 10 ms apart, roughly five seconds, since the loader
        // decodes off the main thread. After that it returns the last colour read, so a test fails
        // on the colour instead of hanging.
        for (int i = 0; i < 500 && (colour == 0 || colour == 0xFF9E9E9E); i++) {
            Thread.sleep(10);
            // Idling lets a result that the loader posted to the main thread reach the view before
            // its bitmap is read.
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Only the centre pixel is read, so one colour stands for the whole image.
            colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return colour;
    }

    private static Object marker(View row) {
        return ((ImageView) row.findViewById(R.id.iv_back_select)).getDrawable();
    }

    @Test
    public void fontRowsShowTheSampleInEachFont() {
        // The second name has no font file, so its row shows the fallback case.
        FontAdapter adapter = new FontAdapter(activity, new String[]{"DejaVuSansMono-Bold.ttf", "missing.ttf"});
        TextView font = (TextView) row(adapter, 0).findViewById(R.id.itemfont);
        assertEquals(activity.getString(R.string.font), font.getText().toString());
        // The tag holds the font name only when the typeface loaded, so the missing font's row has
        // none.
        assertEquals("DejaVuSansMono-Bold.ttf", font.getTag());
        ShadowTypeface typeface = Shadow.extract(font.getTypeface());
        // The typeface comes from the fonts folder in assets plus the given name.
        assertEquals("fonts/DejaVuSansMono-Bold.ttf", typeface.getFontDescription().getFamilyName());

        TextView missing = (TextView) list.getChildAt(1).findViewById(R.id.itemfont);
        assertEquals(activity.getString(R.string.font), missing.getText().toString());
        assertNull(missing.getTag());
    }

    @Test
    public void frameRowsShowTheirThumbnailWithoutThePrefix() throws Exception {
        FrameAdapter adapter = new FrameAdapter(activity);
        adapter.setpath("frames");
        adapter.addList(Arrays.asList("Frames_f1.png", "Frames_f2.png"));
        View first = row(adapter, 0);
        assertEquals(Color.CYAN, shown((ImageView) first.findViewById(R.id.iv_back_item)));
        // The tag keeps the full name, Frames_ prefix included, even though the thumbnail is
        // looked up without it.
        assertEquals("Frames_f1.png", first.findViewById(R.id.iv_back_item).getTag());
        // No setSel call is made, so row 0 is the one marked and row 1 is not.
        assertNotNull(marker(first));
        assertNull(marker(list.getChildAt(1)));
    }

    @Test
    public void effectRowsShowEveryEntry() throws Exception {
        FxAdapter adapter = new FxAdapter(activity);
        adapter.setpath("effects");
        adapter.addList(Arrays.asList("e1.png", "e2.png", "e3.png"));
        // setSel(1) moves the marker to the second row, away from row 0.
        adapter.setSel(1);
        View first = row(adapter, 0);
        // All three entries get rows; none is skipped or merged.
        assertEquals(3, list.getChildCount());
        assertEquals(Color.YELLOW, shown((ImageView) first.findViewById(R.id.iv_back_item)));
        assertNull(marker(first));
        assertNotNull(marker(list.getChildAt(1)));
    }

    @Test
    public void liveEffectRowsAreLabelledAndTheSelectedOneMarked() throws Exception {
        FxLiveAdapter adapter = new FxLiveAdapter(activity);
        adapter.setpath("effects");
        adapter.addList(Arrays.asList("e1.png", "e2.png", "e3.png"));
        adapter.setSel(2);
        View original = row(adapter, 0);
        View selected = list.getChildAt(2);
        assertEquals(Color.YELLOW, shown((ImageView) original.findViewById(R.id.iv_back_item)));
        // Row 0 is labelled Original in white. Other rows show F plus their position, so position
        // 2 shows F2.
        assertEquals("Original", ((TextView) original.findViewById(R.id.iv_back_text)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) original.findViewById(R.id.iv_back_text)).getCurrentTextColor());
        // The icon stays hidden on an unselected row.
        assertEquals(View.GONE, original.findViewById(R.id.iv_back_icon).getVisibility());
        assertNull(marker(original));
        assertEquals("F2", ((TextView) selected.findViewById(R.id.iv_back_text)).getText().toString());
        // The selected row's label takes the accent colour, and its icon becomes visible.
        assertEquals(activity.getResources().getColor(R.color.colorAccent),
                ((TextView) selected.findViewById(R.id.iv_back_text)).getCurrentTextColor());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.iv_back_icon).getVisibility());
        assertNotNull(marker(selected));

        adapter.setSel(0);
        // Idling after moving the selection rebinds the rows, which is why row 0 is fetched again
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        original = list.getChildAt(0);
        assertNotNull(marker(original));
        // Row 0 gets the marker but never the icon, even when selected.
        assertEquals(View.GONE, original.findViewById(R.id.iv_back_icon).getVisibility());
    }
}
