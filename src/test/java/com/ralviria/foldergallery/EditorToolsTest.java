/*
 * Drives EditImageActivity under Robolectric the way a user would. Each test writes a blank 40x30
 * PNG, opens the editor on it, clicks tool buttons and list rows, moves seek bars and saves. After
 * a save, savedPhoto compares the photo cached under CACHE with the one now shown. through
 * predicts a pixel by running it through the ColorMatrix the tool is expected to apply. The main
 * looper is idled after every step, so posted work has finished before each check.
 */
package com.ralviria.foldergallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bstech.filter.gpu.GPUImageView;
import com.bstech.filter.gpu.adjust.BrightnessFilter;
import com.bstech.filter.gpu.adjust.ExposureFilter;
import com.bstech.filter.gpu.adjust.GammaFilter;
import com.bstech.filter.gpu.adjust.HighlightsFilter;
import com.bstech.filter.gpu.adjust.SaturationFilter;
import com.bstech.filter.gpu.adjust.SharpnessFilter;
import com.bstech.filter.gpu.core.FilterGroup;
import com.bstech.filter.gpu.core.OverlayFilterBuilder;
import com.bstech.filter.gpu.effect.VignetteFilter;
import com.plycold.photo.master.editor.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.custom.flares.FlareView;
import com.ralviria.foldergallery.custom.flares.TagImageView;
import com.ralviria.foldergallery.view.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's tools (filter, adjust, overlay, flare) as EditImageActivity opens them, and the adjust rules. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * ImageCache key; the tests treat the bitmap stored under it as the photo before the tool ran.
     */
    private static final String CACHE = "bsoft.com.thuglifephoto.FILE_IMAGE_CACHE";
    private EditImageActivity editor;

    /**
     * The photo is written to external storage and passed by path in the File_path extra. The ids
     * are then tapped in the given order, so one call can open a tool and then its sub-option.
     */
    private void open(int... ids) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("File_path", photo.getPath());
        editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        tap(ids);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            editor.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Idles before the lookup so the list has bound its rows; a position that is not bound gives
     * no view holder.
     */
    private static void click(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setProgress reports the change to the bar's listener, but it reports no start or stop of a
     * touch.
     */
    private void slide(int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
        ShadowLooper.idleMainLooper();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The shown photo after a save: a new bitmap of the old photo's size; the tool has closed. */
    private Bitmap savedPhoto() {
        Bitmap before = ImageCache.get(CACHE), after = shown(editor.findViewById(R.id.image_bg));
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        assertEquals(1, editor.getSupportFragmentManager().getBackStackEntryCount());
        return after;
    }

    /**
     * Applies a 4x5 ColorMatrix to one colour as Android does. Each output channel is its row's
     * weights times (R, G, B, A) plus the row's fifth entry, rounded and clamped to 0..255. For
     * example, offset(40, 20, -20) turns (A 255, 100, 100, 10) into (255, 140, 120, 0), with blue
     * clamped up from -10.
     */
    private static int through(ColorMatrix matrix, int color) {
        float[] m = matrix.getArray();
        int[] c = new int[4];
        float[] in = {Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
        for (int row = 0; row < 4; row++) {
            float v = m[row * 5 + 4];
            for (int k = 0; k < 4; k++) v += m[row * 5 + k] * in[k];
            c[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return Color.argb(c[3], c[0], c[1], c[2]);
    }

    /**
     * Identity on every channel, with r, g and b added to red, green and blue; alpha passes
     * through unchanged.
     */
    private static ColorMatrix offset(float r, float g, float b) {
        return new ColorMatrix(new float[]{1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
    }

    @Test
    public void filterReturnsTheSepiaPhoto() throws Exception {
        open(R.id.button_filter, R.id.filter_sepia, R.id.btn_filter_save);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0f);
        // postConcat puts the offset after the desaturation, so the grey value is worked out first
        // and then tinted.
        sepia.postConcat(offset(40, 20, -20));
        assertEquals(through(sepia, ImageCache.get(CACHE).getPixel(3, 3)), savedPhoto().getPixel(3, 3));
    }

    @Test
    public void adjustSavesTheBrightenedPhoto() throws Exception {
        open(R.id.button_adjust, R.id.img_adjust_2);
        slide(R.id.adjust_seekbar, 100);
        tap(R.id.btn_adjust_save);
        // A full bar on the second tool is expected to add 127.5, half of 255, to each colour
        // channel.
        assertEquals(through(offset(127.5f, 127.5f, 127.5f), ImageCache.get(CACHE).getPixel(3, 3)),
                savedPhoto().getPixel(3, 3));
    }

    @Test
    public void overlayNoiseListsItsAssetsAndSavesAtTheChosenOpacity() throws Exception {
        open(R.id.button_overlay, R.id.overlay_noise);
        RecyclerView list = editor.findViewById(R.id.overlay_recycler);
        // The noise group is expected to list three assets; the second one is chosen.
        assertEquals(3, list.getAdapter().getItemCount());
        click(list, 1, R.id.btn_item_overlay);
        slide(R.id.overlay_seekbar, 70);
        tap(R.id.btn_overlay_save);
        savedPhoto();
    }

    @Test
    public void flareDrawsTheChosenGroupOntoACopy() throws Exception {
        open(R.id.button_flare);
        RecyclerView list = editor.findViewById(R.id.flares_rview);
        // Four rows, as many as FileConstants.FLARE_PATH holds.
        assertEquals(4, list.getAdapter().getItemCount());
        click(list, 2, R.id.btn_item_flare);
        slide(R.id.flares_seekbar, 50);
        // Moves the clock on by 200 ms so that delayed work posted by the slide runs before any
        // sizes are read.
        shadowOf(editor.getMainLooper()).idleFor(Duration.ofMillis(200));
        FlareView flare = editor.findViewById(R.id.flare_view);
        RectF drawn = ((TagImageView) editor.findViewById(R.id.flare_image)).getDrawImageRect();
        // The flare view takes the size of the rectangle the photo is drawn in, rounded to whole
        // pixels, and its bitmap has the same width.
        assertEquals(Math.round(drawn.width()), flare.getWidth());
        assertEquals(Math.round(drawn.height()), flare.getHeight());
        assertEquals(flare.getWidth(), flare.getBitmap().getWidth());
        tap(R.id.btn_flares_save);
        savedPhoto();
    }

    /** Each of the seven icons lights itself, sets the bar's range and start, and drives its own filter. */
    @Test
    public void sevenToolsShareTheSeekBar() throws Exception {
        open(R.id.button_adjust);
        int[] icons = {R.id.img_adjust_1, R.id.img_adjust_2, R.id.img_adjust_3, R.id.img_adjust_4,
                R.id.img_adjust_5, R.id.img_adjust_6, R.id.img_adjust_7};
        int[] pressed = {R.drawable.ic_adjust_1_press, R.drawable.ic_adjust_2_press, R.drawable.ic_adjust_3_press,
                R.drawable.ic_adjust_4_press, R.drawable.ic_adjust_5_press, R.drawable.ic_adjust_6_press,
                R.drawable.ic_adjust_7_press};
        Class<?>[] kinds = {HighlightsFilter.class, BrightnessFilter.class, GammaFilter.class, ExposureFilter.class,
                SharpnessFilter.class, SaturationFilter.class, VignetteFilter.class};
        SeekBar bar = editor.findViewById(R.id.adjust_seekbar);
        Fragment adjust = editor.getSupportFragmentManager().findFragmentById(R.id.view_add_fragment_edit);
        List<OverlayFilterBuilder> group = ((FilterGroup) ((GPUImageView) editor.findViewById(R.id.img_adjust_gpu))
                .getFilter()).getFilters();
        for (int i = 0; i < 7; i++) {
            tap(icons[i]);
            ImageView icon = editor.findViewById(icons[i]), first = editor.findViewById(icons[0]);
            assertEquals(pressed[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            if (i > 0) assertEquals(R.drawable.ic_adjust_1_normal, shadowOf(first.getDrawable()).getCreatedFromResId());
            // The fifth tool's bar runs to 50 and the others to 100; the first four start at the
            // middle, 50, and the last three at 0.
            assertEquals(i == 4 ? 50 : 100, bar.getMax());
            assertEquals(i < 4 ? 50 : 0, bar.getProgress());
            // Each tool gets its own value, 10 plus its index, so the last check can tell them
            // apart. setProgress ends no touch, so the stop callback is called on the panel by
            // hand to commit the filter.
            slide(R.id.adjust_seekbar, 10 + i);
            ((SeekBar.OnSeekBarChangeListener) adjust).onStopTrackingTouch(bar);
            // The group grows by one filter for each tool, in the order the tools were used.
            assertEquals(i + 1, group.size());
            assertTrue(kinds[i].isInstance(group.get(i)));
        }
        tap(R.id.img_adjust_2);
        // Going back to the second tool brings back the 11 it was left at, not its start value.
        assertEquals(11, bar.getProgress());
    }
}
