/*
 * Drives the slideshow maker through Robolectric from the main screen through the folder picker,
 * the preview and its tabs, the image list and the song list. setUpMedia writes six small PNGs and
 * one empty song file to external storage. It also resets static flags on MyApplication that every
 * test reads, so it must run before any helper. Each activity is started only from the intent the
 * previous screen recorded in the shadow application: start pops that intent, checks its class and
 * builds the activity from it. runService does the same for ImageCreatorService and then polls
 * with await until the frames exist. The static app field and the helpers are imported by
 * SlideshowRulesTest, which reuses this setup.
 */
package com.ralviria.foldergallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.writer.ImageWriter;
import com.plycold.photo.master.editor.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.ImageListActivity;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.activity.SongEditActivity;
import com.ralviria.foldergallery.adapter.touch.ItemTouchCallback;
import com.ralviria.foldergallery.adapter.touch.ItemTouchHelperAdapter;
import com.ralviria.foldergallery.service.ImageCreatorService;
import com.slideshow.theme.model.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.media.MediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow maker (J6-J12), started the way a user starts it, over images in two folders. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowMakerTest {
    /**
     * Set anew by each setUpMedia and read by the helpers here and in SlideshowRulesTest through
     * static imports.
     */
    static MyApplication app;

    /** Trips (newest): a 40, b 30, c 20, d 10 pixels wide; Family: e 50, f 60; one song. */
    @Before
    public void setUpMedia() throws Exception {
        app = MyApplication.getInstance();
        // These statics outlive a single test. A leftover isBusy of true would keep runService's
        // condition false and stall every theme tap, and a leftover theme position would change
        // which theme row starts selected.
        MyApplication.isBusy = false;
        MyApplication.imageListChanged = false;
        PreviewActivity.selectedThemePosition = 0;
        // Registers the stub MediaProvider under the "media" authority, so the app's MediaStore
        // queries resolve against the files written below.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] files = {"Trips/a", "Trips/b", "Trips/c", "Trips/d", "Family/e", "Family/f"};
        // Only the widths differ, which lets a test tell the images apart by the bitmap width
        // alone. j7 relies on a, b, c and d being 40, 30, 20 and 10 pixels wide.
        int[] widths = {40, 30, 20, 10, 50, 60};
        for (int i = 0; i < files.length; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), files[i] + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(widths[i], 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Image i is dated 60,000 ms earlier than image i-1, so a is the newest and f the
            // oldest, one minute apart; j6 expects Trips, holding the newer images, as the first
            // folder.
            file.setLastModified(2_000_000_000L - i * 60_000L);
        }
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Sunrise.mp3");
        song.getParentFile().mkdirs();
        // The song is an empty file; only its name and path are checked, by j12.
        song.createNewFile();
    }

    static SelectImageActivity openPicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records a started intent in the shadow application; nothing runs until
        // start pops it.
        main.findViewById(R.id.btn_make_slideshow).performClick();
        return start(SelectImageActivity.class);
    }

    /** Picks Trips' a, b, c, d and opens the preview with their frames built. */
    static PreviewActivity openPreview() {
        SelectImageActivity picker = openPicker();
        RecyclerView images = picker.findViewById(R.id.rv_images);
        // With no folder tapped, the picker shows the first folder, Trips, newest first, so
        // positions 0 to 3 add a, b, c and d in that order.
        for (int i = 0; i < 4; i++) click(images, i, R.id.clickableView);
        picker.findViewById(R.id.btn_next).performClick();
        PreviewActivity preview = start(PreviewActivity.class);
        // The preview starts ImageCreatorService, which is not run automatically, so the helper
        // runs it and waits for one frame per chosen image.
        runService(4);
        return preview;
    }

    static <T extends Activity> T start(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each recorded launch can be
        // consumed only once and in order.
        Intent intent = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands the new activity the same extras a real launch
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the ImageCreatorService the app started, as the system would, until its frames are built. */
    static void runService(int frames) {
        Intent intent = shadowOf((Application) app).getNextStartedService();
        // startCommand with flags 0 and start id 1 runs the service's start work as the system
        // would, using the recorded intent so extras such as selected_theme arrive.
        Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1);
        // The build is done only when the service has cleared isBusy and the application holds
        // exactly the expected number of frames.
        await(() -> !MyApplication.isBusy && app.loadedImages.size() == frames);
    }

    static void await(BooleanSupplier done) {
        // At most 300 rounds: each sleeps 10 ms of real time so background threads can progress,
        // then advances the main looper 50 ms so posted work runs. That is about 3 s of real
        // waiting and 15 s of looper time before giving up.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If the condition is still false after the last round, the test fails here rather than
        // continuing on stale state.
        assertTrue(done.getAsBoolean());
    }

    /** The row's view of that id (0: the row itself), once the list is laid out. */
    static View view(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and the looper idled first.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row, which the time tab needs because its rows are clicked
        // as a whole.
        return id == 0 ? row : row.findViewById(id);
    }

    static void click(RecyclerView list, int position, int id) {
        view(list, position, id).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int shownWidth(Activity activity, int id) {
        // Reads the bitmap actually shown in the ImageView, so its width identifies which source
        // image is on screen.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    static <T extends View> T tab(PreviewActivity preview, int page, int listId) {
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(page);
        // Idling after the page change lets the pager create that page's fragment, so its list can
        // be found. Pages used by the tests: 0 themes, 1 image and music editing, 2 time, 3
        // frames.
        ShadowLooper.idleMainLooper();
        return preview.findViewById(listId);
    }

    @Test
    public void j6_picksImagesOfAFolderAndOpensThePreview() {
        SelectImageActivity picker = openPicker();
        RecyclerView folders = picker.findViewById(R.id.rv_folders);
        assertEquals("Trips", text(view(folders, 0, R.id.textView1)));
        assertEquals("Family", text(view(folders, 1, R.id.textView1)));
        click(folders, 1, R.id.clickableView);
        assertEquals("Family", text(picker.findViewById(R.id.tv_folder_name)));
        RecyclerView images = picker.findViewById(R.id.rv_images);
        assertEquals(2, images.getAdapter().getItemCount());
        // Tapping e again adds a second copy instead of deselecting it. Each thumbnail's number
        // counts its copies, so e shows 2 and f shows 1, and the selected strip has three rows
        // with position 2 the last.
        click(images, 0, R.id.clickableView);
        click(images, 0, R.id.clickableView);
        click(images, 1, R.id.clickableView);
        assertEquals("2", text(view(images, 0, R.id.textView1)));
        assertEquals("1", text(view(images, 1, R.id.textView1)));
        RecyclerView chosen = picker.findViewById(R.id.rv_selected);
        assertEquals(View.VISIBLE, view(chosen, 2, R.id.ivThumb).getVisibility());
        picker.findViewById(R.id.btn_next).performClick();
        start(PreviewActivity.class);
    }

    @Test
    public void j7_previewShowsTheChosenImagesInTurnUnderTheFrame() {
        PreviewActivity preview = openPreview();
        int index = app.currentImageIndex;
        for (int i = 1; i <= 2; i++) {
            // Each 2 s of looper time advances the shown image by one, wrapping after four. For
            // example, index 2 shows c, whose width is 40 - 10 * 2 = 20.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals((index + i) % 4, app.currentImageIndex);
            assertEquals(40 - 10 * app.currentImageIndex, shownWidth(preview, R.id.iv_preview));
        }
        assertEquals(4, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void j8_themeTapRebuildsTheFramesForTheTheme() {
        PreviewActivity preview = openPreview();
        RecyclerView themes = tab(preview, 0, R.id.rv_themes);
        click(themes, 1, R.id.clickableView);
        // The theme tap applies after a delay, so the test polls instead of checking at once. Once
        // it applies, the old frames are gone from the writer's folder.
        await(() -> app.currentTheme == Theme.WARM);
        assertEquals(0, ImageWriter.getFolder(app).list().length);
        // peek leaves the intent in place so runService can pop and run it next.
        Intent service = shadowOf((Application) app).peekNextStartedService();
        assertEquals("WARM", service.getStringExtra("selected_theme"));
        runService(4);
        assertEquals(View.VISIBLE, view(themes, 1, R.id.iv_select).getVisibility());
        assertEquals(View.INVISIBLE, view(themes, 0, R.id.iv_select).getVisibility());
    }

    @Test
    public void j9_timeRowSetsTheSecondsPerImage() {
        PreviewActivity preview = openPreview();
        RecyclerView times = tab(preview, 2, R.id.rv_time);
        assertEquals("8.0 seconds", text(view(times, 8, R.id.tv_time)));
        // Row 4 sets 4.0 seconds per image; the row's label follows the pattern of row 8, "8.0
        // seconds".
        click(times, 4, 0);
        assertEquals(4.0f, app.getSecondsPerImage(), 0);
        assertEquals(R.drawable.ic_radio_button_checked_black_24dp,
                shadowOf(((ImageView) view(times, 4, R.id.iv_check)).getDrawable()).getCreatedFromResId());
        int index = app.currentImageIndex;
        // The index holds at 3900 ms and moves by 4000 ms, which pins the new interval at exactly
        // four seconds.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertEquals(index, app.currentImageIndex);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals((index + 1) % 4, app.currentImageIndex);
    }

    @Test
    public void j10_frameTapDrawsTheFrameOverThePreview() {
        PreviewActivity preview = openPreview();
        RecyclerView frames = tab(preview, 3, R.id.rvFrame);
        click(frames, 1, R.id.ivThumb);
        // Frame row 1 draws fr22 over the preview; row 0 clears the overlay and hides the mark on
        // row 1.
        assertEquals(R.drawable.fr22, shadowOf(((ImageView) preview.findViewById(R.id.iv_frame)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(frames, 1, R.id.iv_select).getVisibility());
        click(frames, 0, R.id.ivThumb);
        assertNull(((ImageView) preview.findViewById(R.id.iv_frame)).getDrawable());
        assertEquals(View.GONE, view(frames, 1, R.id.iv_select).getVisibility());
    }

    @Test
    public void j11_imageListReordersRemovesAndEditsTheChosenImages() {
        PreviewActivity preview = openPreview();
        tab(preview, 1, R.id.iv_edit_image).performClick();
        ImageListActivity list = start(ImageListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_images);
        // A touch down on the drag handle is enough to mark the image list as changed.
        view(rows, 0, R.id.iv_swipe).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(MyApplication.imageListChanged);
        // Moving row 0 to row 2 turns a, b, c, d into b, c, a, d, which the next assertion checks.
        new ItemTouchCallback((ItemTouchHelperAdapter) rows.getAdapter()).onMove(rows,
                rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(2));
        assertTrue(app.getSelectedImages().get(2).imagePath.endsWith("Trips/a.png"));
        // Removing d leaves b, c and a. At three images every remove button is hidden, and row 1
        // is now c, whose path the edit intent carries.
        click(rows, 3, R.id.ivRemove);
        assertEquals(3, app.getSelectedImages().size());
        assertEquals(View.GONE, view(rows, 0, R.id.ivRemove).getVisibility());
        click(rows, 1, R.id.iv_edit);
        Intent edit = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("File_path").endsWith("Trips/c.png"));
    }

    @Test
    public void j12_songListReturnsTheTappedSong() {
        tab(openPreview(), 1, R.id.iv_edit_music).performClick();
        SongEditActivity songs = start(SongEditActivity.class);
        ListView list = songs.findViewById(R.id.lv_songs);
        // The list shows the song by file name without its extension; tapping it finishes the
        // activity with the full path as its result.
        assertEquals("Sunrise", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertTrue(songs.isFinishing());
        assertTrue(shadowOf(songs).getResultIntent().getStringExtra("path").endsWith("Music/Sunrise.mp3"));
    }
}
