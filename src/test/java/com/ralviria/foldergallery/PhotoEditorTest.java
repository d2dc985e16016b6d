/*
 * Checks the photo editor activity end to end under Robolectric, starting from a fixture built
 * fresh for each test: setUp grants storage, registers a media provider stub and writes an 80 x 40
 * red JPEG whose EXIF asks for a quarter turn. Each test first calls open(), which starts
 * EditImageActivity with the photo path and keeps the image view's pivot at its centre; activity
 * and stickerView are set only there. The click, dialog, sticker and tap helpers each idle the
 * main looper after acting, so work posted by the activity has run before the next assertion.
 * Saving runs off the test thread, so those tests poll with waitFor until the outcome shows.
 */
package com.ralviria.foldergallery;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.fragment.ImageEditFragment;
import com.ralviria.foldergallery.fragment.MenuEditIconFragment;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubs.media.MediaProvider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor (J13, J18-J21) in EditImageActivity, started as the image list starts it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * Folder where a saved picture is expected; the failure test puts a plain file at this path so
     * the save cannot write into it.
     */
    private File saveDir;
    private File photo;
    private EditImageActivity activity;
    private StickerView stickerView;

    /** An 80 x 40 red JPEG whose EXIF says it must be turned a quarter to the right. */
    @Before
    public void setUp() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaStore uses the "media" authority, so the editor's media inserts and the save test's
        // query both reach this stub.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        saveDir = new File(Environment.getExternalStorageDirectory(), "PhotoMasterEditor");
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        // FileOutputStream does not create missing folders, so DCIM is made first.
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Orientation is written after compressing because Bitmap.compress writes no EXIF tags;
        // the loader must read this tag to show the photo upright.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    @Test
    public void opensPhotoUprightAndBackAsksBeforeClosing() {
        open();
        // The quarter-turn tag swaps the sides: stored 80 wide by 40 high, shown 40 wide by 80
        // high.
        assertEquals(40, shown().getWidth());
        assertEquals(80, shown().getHeight());

        // The negative button of the confirm dialog keeps the editor open; the positive one closes
        // it.
        click(R.id.btn_back);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        click(R.id.btn_back);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editTurnsPhotoAndStickersTogether() {
        open();
        addSticker(0);
        // Sizes are read before the edit, because after a right quarter turn the shown bitmap is
        // expected to take them swapped: with w = 40 and h = 80 it would be 80 wide and 40 high.
        int w = stickerView.getWidth(), h = stickerView.getHeight();
        click(R.id.button_edit);
        assertTrue(fragmentIn(R.id.view_add_fragment_edit) instanceof ImageEditFragment);
        click(R.id.btn_image_rotate_right);
        click(R.id.btn_image_edit_apply);

        // Apply takes the edit fragment out of its container, so no fragment is found there.
        assertNull(fragmentIn(R.id.view_add_fragment_edit));
        assertEquals(h, shown().getWidth());
        assertEquals(w, shown().getHeight());
        // The sticker turns with the photo, so its centre is expected at the centre of the swapped
        // h x w area, e.g. (40, 20) for w = 40, h = 80, within half a pixel.
        PointF center = sticker().getMappedCenterPoint();
        assertEquals(h / 2f, center.x, 0.5f);
        assertEquals(w / 2f, center.y, 0.5f);
    }

    @Test
    public void stickerFromGroupIsAddedAndItsMenuTurnsFlipsAndFades() {
        open();
        addSticker(2);
        assertEquals(1, stickerView.getStickerCount());
        // Choosing a sticker closes the grid of the group, so its view is gone.
        assertNull(activity.findViewById(R.id.sticker_gridview));

        // Tapping the sticker selects it, which shows its own menu fragment and hides the main
        // bottom menu.
        tapSticker();
        assertTrue(fragmentIn(R.id.container_menu_bottom) instanceof MenuEditIconFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.view_menu_bottom).getVisibility());
        click(R.id.btn_rotate_right);
        // Each rotate button turns the sticker by 5 degrees, so right then left brings it back to
        // 0.
        assertEquals(5, angle(sticker().getMatrix()), 0.01);
        click(R.id.btn_rotate_left);
        assertEquals(0, angle(sticker().getMatrix()), 0.01);
        click(R.id.btn_flip_left);
        assertTrue(sticker().isFlippedHorizontally());
        click(R.id.btn_flip_right);
        assertFalse(sticker().isFlippedHorizontally());
        click(R.id.btn_flip_top);
        assertTrue(sticker().isFlippedVertically());
        click(R.id.btn_flip_down);
        assertFalse(sticker().isFlippedVertically());

        // This button opens the opacity bar, which starts at full alpha 255.
        click(R.id.button_thug_life);
        SeekBar seekBar = activity.findViewById(R.id.btn_seek_bar);
        assertEquals(255, seekBar.getProgress());
        // The listener is called straight with fromUser true, as a drag would be, and the value
        // 100 becomes the sticker's alpha.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals(100, sticker().getAlpha());
    }

    @Test
    public void repeatRestoresTheImageBeforeTheEditAndSyncRemovesStickers() {
        open();
        addSticker(0);
        // values() copies the matrix into a new array, so later changes to the sticker do not
        // alter this saved state.
        float[] placed = values(sticker().getMatrix());
        int w = stickerView.getWidth(), h = stickerView.getHeight();
        click(R.id.button_edit);
        click(R.id.btn_image_rotate_right);
        click(R.id.btn_image_edit_apply);

        // Repeat brings back the bitmap and the sticker matrix from before the edit, within 0.01
        // per entry.
        click(R.id.btn_repeat);
        assertEquals(w, shown().getWidth());
        assertEquals(h, shown().getHeight());
        assertArrayEquals(placed, values(sticker().getMatrix()), 0.01f);

        // Sync, once confirmed, removes every sticker and shows the photo upright again at 40 x
        // 80.
        click(R.id.btn_syn);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stickerView.getStickerCount());
        assertEquals(40, shown().getWidth());
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void saveWritesThePictureScansItClosesAndTellsTheApp() {
        open();
        addSticker(0);
        // The picture is the drawing of sticker_view, which holds the photo under its stickers.
        assertSame(stickerView, activity.findViewById(R.id.image_bg).getParent());
        int w = stickerView.getWidth(), h = stickerView.getHeight();
        click(R.id.btn_save);
        // The save finishes on another thread, so the test polls until the activity closes.
        waitFor(activity::isFinishing);

        File[] saved = saveDir.listFiles();
        // Exactly one file is expected in the save folder, the picture just written.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the sticker view's size, since it is that view's drawing.
        assertEquals(w, picture.getWidth());
        assertEquals(h, picture.getHeight());
        // The Robolectric media scanner shadow records each path handed to MediaScannerConnection.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        // The stub provider is queried by the DATA column, so one row must hold the saved absolute
        // path.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + "=?", new String[]{saved[0].getAbsolutePath()}, null)) {
            assertEquals(1, c.getCount());
        }
        // The app is told through a broadcast whose action is "update_image".
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "update_image".equals(i.getAction())));
    }

    @Test
    public void saveThatCannotCreateItsFileShowsFailureAndKeepsTheEditor() throws Exception {
        // The parent is made first so createNewFile can succeed, leaving a plain file where the
        // save folder would be.
        saveDir.getParentFile().mkdirs();
        saveDir.createNewFile();
        open();
        click(R.id.btn_save);
        String failed = activity.getString(R.string.save_image_failed);
        // The failure toast is also posted from the save work, so it is polled for like a finished
        // save.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachStickerGroupOffersAllItsStickers() throws Exception {
        open();
        // Expected sticker count of each of the eight groups, in strip order.
        int[] sizes = {34, 20, 15, 31, 16, 9, 28, 12};
        click(R.id.button_sticker);
        RecyclerView groups = activity.findViewById(R.id.sticker_rview);
        assertEquals(8, groups.getAdapter().getItemCount());
        for (int g = 0; g < 8; g++) {
            SlideshowMakerTest.click(groups, g, R.id.btn_icon_sticker);
            idle();
            GridView grid = activity.findViewById(R.id.sticker_gridview);
            assertEquals(sizes[g], grid.getCount());
            for (int i = 0; i < grid.getCount(); i++) {
                // Asset paths count from one: group index g and item index i give
                // sticker/<g+1>/<i+1>.png, e.g. g = 2, i = 0 gives "sticker/3/1.png".
                assertEquals("sticker/" + (g + 1) + "/" + (i + 1) + ".png", grid.getItemAtPosition(i));
                // AssetManager.open throws IOException for a missing asset, so this proves each
                // listed file exists.
                activity.getAssets().open((String) grid.getItemAtPosition(i)).close();
            }
            // Exit closes the grid before the next group is opened.
            click(R.id.btn_icon_exit);
        }
    }

    /** Repeat turns the stickers back from every quarter-turn edit, left and right, one to three turns. */
    @Test
    public void repeatUndoesEveryQuarterTurnOfTheStickers() {
        open();
        addSticker(0);
        float[] placed = values(sticker().getMatrix());
        // Positive counts turn right and negative ones left; each pass starts from the placed
        // state that repeat restored.
        for (int turns : new int[]{1, 2, 3, -1, -2, -3}) {
            click(R.id.button_edit);
            for (int i = 0; i < Math.abs(turns); i++) {
                click(turns > 0 ? R.id.btn_image_rotate_right : R.id.btn_image_rotate_left);
            }
            click(R.id.btn_image_edit_apply);
            // The edit must move the sticker by more than half a pixel in x, so repeat has a real
            // change to undo.
            assertNotEquals(placed[Matrix.MTRANS_X], values(sticker().getMatrix())[Matrix.MTRANS_X], 0.5f);
            click(R.id.btn_repeat);
            assertArrayEquals("turns " + turns, placed, values(sticker().getMatrix()), 0.01f);
        }
    }

    private void open() {
        // The path goes in the "File_path" extra, the way the image list starts the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("File_path", photo.getPath());
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Idling lets the photo load and the first layout run before views are read.
        idle();
        stickerView = activity.findViewById(R.id.sticker_view);
        // On a device a view's pivot is its centre unless set; Robolectric's stays at 0, 0.
        View image = activity.findViewById(R.id.image_bg);
        View.OnLayoutChangeListener centre = (v, l, t, r, b, ol, ot, or, ob) -> {
            v.setPivotX((r - l) / 2f);
            v.setPivotY((b - t) / 2f);
        };
        // The listener keeps the pivot centred on later layouts; the direct call applies it to the
        // size the view already has, since no layout change may follow.
        image.addOnLayoutChangeListener(centre);
        centre.onLayoutChange(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, 0, 0);
    }

    /** Opens the sticker strip, the group at position group, and taps its first sticker. */
    private void addSticker(int group) {
        click(R.id.button_sticker);
        RecyclerView groups = activity.findViewById(R.id.sticker_rview);
        // findViewHolderForAdapterPosition returns null until the strip is laid out, which the
        // idle in click() allows.
        groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.btn_icon_sticker).performClick();
        idle();
        ((GridView) activity.findViewById(R.id.sticker_gridview)).getChildAt(0).performClick();
        idle();
    }

    private void tapSticker() {
        // A down and an up at the sticker's mapped centre, 50 ms apart, make a tap inside its
        // bounds.
        PointF p = sticker().getMappedCenterPoint();
        long t = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    /**
     * The tests add at most one sticker, so index 0 is always the one under test.
     */
    private Sticker sticker() {
        return stickerView.getSticker(0);
    }

    /**
     * The cast assumes the image view holds a BitmapDrawable; the width and height read are those
     * of its bitmap.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_bg)).getDrawable()).getBitmap();
    }

    /**
     * Returns null when the container holds no fragment, which is how a closed edit panel is
     * checked.
     */
    private Object fragmentIn(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    /**
     * For a turn by θ with equal scale s, MSKEW_Y is s·sinθ and MSCALE_X is s·cosθ, so atan2 gives
     * θ whatever the scale, e.g. 5 for a 5-degree turn.
     */
    private static double angle(Matrix m) {
        float[] v = values(m);
        return Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /**
     * Runs the main looper tasks that are due now, without moving the clock.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 500 times, idling the looper and sleeping 10 ms each round, about five seconds
     * in all, then asserts so a timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
