/*
 * Runs StudioActivity, the list of saved slideshow videos, over small MP4 files written into the
 * BsSlideShow folder on external storage. Each test writes videos with a chosen modification time,
 * duration, frame size and byte length, then starts the activity and idles 1600 ms for its load.
 * It then drives the list through toolbar menu items, each row's popup menu, dialogs and the
 * "delete_videl" broadcast. Checks cover the rows shown, the files on disk and the stub
 * MediaStore. AsyncTasks run inline, and the default time zone is forced to UTC for each test and
 * restored afterwards, so formatted times do not depend on the host.
 */
package com.ralviria.foldergallery;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.StudioActivity;
import com.ralviria.foldergallery.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import stubs.media.MediaProvider;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets every row in these tests be laid out at once; row and names read laid-out
 * children by index, not adapter positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StudioActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(Environment.getExternalStorageDirectory(), "BsSlideShow");
    /**
     * Captured when the test instance is created, before setUp replaces the default, so tearDown
     * can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // AsyncTasks then run synchronously on the calling thread instead of waiting on a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // J1
    @Test
    public void listsTheSavedVideosWithTheirDetailsOrTheEmptyView() throws Exception {
        File elsewhere = new File(Environment.getExternalStorageDirectory(), "Movies");
        elsewhere.mkdirs();
        // A video outside BsSlideShow is not listed, so the first start shows the empty view with
        // the progress bar hidden.
        video(new File(elsewhere, "other.mp4"), 1_700_000_000, 9000, 320, 240, 500);
        StudioActivity empty = start(null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.progressbar).getVisibility());

        // Beach is newer than Snow and so comes first in the default newest-first order. 65,000 ms
        // shows as 1:05 and 3,723,000 ms (1 h 2 min 3 s) as 1:02:03. 2048 bytes shows as 2 KB and
        // 3 * 1024 * 1024 bytes as 3 MB, with two spaces after the resolution.
        video("Beach", 1_700_000_000, 65_000, 1280, 720, 2048);
        video("Snow", 1_600_000_000, 3_723_000, 640, 360, 3 * 1024 * 1024);
        StudioActivity a = start(null);
        assertEquals(View.GONE, a.findViewById(R.id.list_empty).getVisibility());
        assertEquals(asList("Beach", "Snow"), names(a));
        assertEquals("1:05", text(row(a, 0), R.id.duration));
        assertEquals("14/11/2023 22:13:20", text(row(a, 0), R.id.tv_show_resolution));
        assertEquals("1280x720  2 KB", text(row(a, 0), R.id.tv_size));
        assertEquals("1:02:03", text(row(a, 1), R.id.duration));
        assertEquals("640x360  3 MB", text(row(a, 1), R.id.tv_size));
    }

    @Test
    public void eachSortItemReordersTheListAndIsRememberedForTheNextStart() throws Exception {
        video("Beta", 300, 1000, 16, 16, 200);
        video("alpha", 100, 1000, 16, 16, 200);
        video("Gamma", 200, 1000, 16, 16, 200);
        StudioActivity a = start(null);
        // The default order is date descending: Beta (300 s), Gamma (200 s), alpha (100 s).
        assertEquals(asList("Beta", "Gamma", "alpha"), names(a));
        menu(a, R.id.item_a_z);
        // Name order ignores case, placing alpha before Beta.
        assertEquals(asList("alpha", "Beta", "Gamma"), names(a));
        menu(a, R.id.item_z_a);
        assertEquals(asList("Gamma", "Beta", "alpha"), names(a));
        menu(a, R.id.item_date_ascending);
        assertEquals(asList("alpha", "Gamma", "Beta"), names(a));

        // A second start keeps date ascending and shows its menu item checked, so the chosen sort
        // is stored across starts.
        StudioActivity again = start(null);
        assertEquals(asList("alpha", "Gamma", "Beta"), names(again));
        assertTrue(((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_date_ascending).isChecked());
        menu(again, R.id.item_date_descending);
        assertEquals(asList("Beta", "Gamma", "alpha"), names(again));

        // A reload changes the adapter's rows only on the main thread, as it tells the adapter.
        video("Delta", 400, 1000, 16, 16, 200);
        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_a_z, 0);
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rvVideoAlbum)).getAdapter().getItemCount());
        idle(100);
        // Delta, though the newest, falls between Beta and Gamma under name order.
        assertEquals(asList("alpha", "Beta", "Delta", "Gamma"), names(again));
    }

    // J2
    @Test
    public void tappingAVideoPlaysItTitledWithItsName() throws Exception {
        File trip = video("Trip", 100, 4000, 16, 16, 200);
        StudioActivity a = start(null);
        row(a, 0).performClick();
        Intent play = next();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

        // The player is built from the recorded intent; it titles its toolbar with the name
        // without ".mp4" and plays the file's absolute path.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("Trip", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
        assertEquals(trip.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
    }

    // J3
    @Test
    public void rowMenuOpensSharesShowsDetailsEditsAndDeletes() throws Exception {
        File party = video("Party", 200, 5000, 640, 360, 1536);
        video("Other", 100, 1000, 16, 16, 200);
        StudioActivity a = start(null);

        option(a, 0, R.id.item_open);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open passes a content URI from the app's own file provider rather than a file path;
        // reading it returns the file's 1536 bytes.
        assertEquals("com.plycold.photo.master.editor.provider", view.getData().getAuthority());
        assertEquals(1536, app.getContentResolver().openInputStream(view.getData()).available());

        option(a, 0, R.id.item_share);
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the same URI as the
        // open action.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(view.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        option(a, 0, R.id.item_detail);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Title: Party", text(details.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("Path: " + party.getAbsolutePath(), text(details.getWindow().getDecorView(), R.id.tvFilePath));
        // 5000 ms shows as 0:05 and 1536 bytes as 1.5 KB; the dialog's yes button dismisses it.
        assertEquals("Duration: 0:05", text(details.getWindow().getDecorView(), R.id.tvDuaration));
        assertEquals("Size: 1.5 KB", text(details.getWindow().getDecorView(), R.id.tv_size));
        details.findViewById(R.id.btn_yes_detail).performClick();
        assertFalse(details.isShowing());

        option(a, 0, R.id.item_edit);
        // Edit starts a view of a link naming another app's package instead of opening an editor
        // inside this app.
        assertTrue(next().getDataString().endsWith("id=com.editor.mp3.cutter.ringtone.video.maker.trimmer"));

        // The list reloads with a newer video on top while the delete dialog is open.
        option(a, 0, R.id.item_delete);
        File newer = video("Newer", 300, 1000, 16, 16, 200);
        app.sendBroadcast(new Intent("delete_videl"));
        idle(100);
        // Confirming deletes only Party, the video chosen when the dialog opened. Newer is kept
        // and listed, and Party's MediaStore row is removed as well.
        confirm();
        assertFalse(party.exists());
        assertTrue(newer.exists());
        assertNull(title(party));
        assertEquals(asList("Newer", "Other"), names(a));
    }

    @Test
    public void renameRefusesEmptyExistingAndSpecialNamesThenRenamesFileAndRow() throws Exception {
        File clip = video("clip.v2", 200, 1000, 16, 16, 200);
        video("taken", 100, 1000, 16, 16, 200);
        StudioActivity a = start(null);
        // Typed special characters are dropped by the input filter, leaving nothing.
        assertEquals(app.getString(R.string.please_input_name_video), rename(a, "bad/name"));
        assertEquals(app.getString(R.string.please_input_name_video), rename(a, "   "));
        // A name already used by another video in the folder is refused.
        assertEquals(app.getString(R.string.video_name_is_exist), rename(a, "taken"));
        // The stored name "clip.v2" minus its last letter keeps its dot.
        assertEquals(app.getString(R.string.name_file_can_not_contain_character), rename(a, null));
        assertTrue(clip.exists());
        assertEquals(asList("clip.v2", "taken"), names(a));

        // The file and its MediaStore title are both renamed, and the row keeps its place because
        // clip is newer than taken.
        rename(a, "Holiday 2024");
        File renamed = new File(dir, "Holiday 2024.mp4");
        assertFalse(clip.exists());
        assertTrue(renamed.exists());
        assertEquals("Holiday 2024", title(renamed));
        assertEquals(asList("Holiday 2024", "taken"), names(a));
    }

    // J4
    @Test
    public void longPressAndSelectionModeDeleteExactlyTheChosenRows() throws Exception {
        File one = video("one", 400, 1000, 16, 16, 200);
        File two = video("two", 300, 1000, 16, 16, 200);
        File three = video("three", 200, 1000, 16, 16, 200);
        File four = video("four", 100, 1000, 16, 16, 200);
        StudioActivity a = start(null);
        // A long press opens the delete dialog for "one". The list is re-sorted underneath it, yet
        // confirming still deletes that same video, not whatever now sits at row 0.
        row(a, 0).performLongClick();
        menu(a, R.id.item_a_z); // the list reloads in another order under the open dialog
        confirm();
        assertFalse(one.exists());
        menu(a, R.id.item_date_descending);
        assertEquals(asList("two", "three", "four"), names(a));

        menu(a, R.id.item_delete);
        assertTrue(a.inSelectionMode);
        row(a, 0).performClick();
        row(a, 1).performClick();
        // A second tap on row 1 deselects it, so only two and four stay selected, the latter
        // picked through its checkbox; the action bar title counts them.
        row(a, 1).performClick();
        row(a, 2).findViewById(R.id.checkbox).performClick();
        assertEquals("2", modeTitle(a));
        a.findViewById(R.id.itemDelete).performClick();
        confirm();
        assertFalse(a.inSelectionMode);
        assertTrue(!two.exists() && three.exists() && !four.exists());
        assertEquals(asList("three"), names(a));

        menu(a, R.id.item_delete);
        // Select-all picks the single remaining row, and deleting it leaves the empty view
        // showing.
        a.findViewById(R.id.itemClickAll).performClick();
        assertEquals("1", modeTitle(a));
        a.findViewById(R.id.itemDelete).performClick();
        confirm();
        assertFalse(three.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_empty).getVisibility());
    }

    // J5
    @Test
    public void backFromAVideoBringsMainForwardAndTheBroadcastReloads() throws Exception {
        StudioActivity plain = start(null);
        // Without the extra, back just finishes and starts nothing, so next() returns null.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertNull(next());

        // With FROM_VIDEO_EXTRA, back starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP before
        // finishing. While the activity is open, the broadcast reloads the list to pick up "late".
        StudioActivity a = start(StudioActivity.FROM_VIDEO_EXTRA);
        video("late", 100, 1000, 16, 16, 200);
        app.sendBroadcast(new Intent("delete_videl"));
        idle(100);
        assertEquals(asList("late"), names(a));
        a.onBackPressed();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    private File video(String name, long seconds, int millis, int width, int height, int bytes) throws Exception {
        // Named videos always go into BsSlideShow under the name plus ".mp4".
        return video(new File(dir, name + ".mp4"), seconds, millis, width, height, bytes);
    }

    /** A small MP4 header: moov holding mvhd (timescale 1000, duration) and a trak whose tkhd gives the size. */
    private static File video(File file, long seconds, int millis, int width, int height, int bytes) throws Exception {
        // The buffer is zero-filled and at least 140 bytes so the header fits. A larger byte count
        // pads the file with zeros, so its length on disk equals the requested size, for example
        // 2048 for Beach.
        ByteBuffer b = ByteBuffer.allocate(Math.max(bytes, 140));
        b.putInt(140).put("moov".getBytes()).putInt(32).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(millis).putInt(0).putInt(100).put("trak".getBytes()).putInt(92).put("tkhd".getBytes());
        b.position(132);
        // Width and height go into the last eight header bytes as 16.16 fixed-point values, hence
        // the shift by 16.
        b.putInt(width << 16).putInt(height << 16);
        Files.write(file.toPath(), b.array());
        // setLastModified takes milliseconds, so the seconds argument is multiplied by 1000.
        file.setLastModified(seconds * 1000);
        return file;
    }

    private StudioActivity start(String extra) {
        Intent intent = new Intent(app, StudioActivity.class);
        if (extra != null) {
            intent.putExtra(extra, true);
        }
        StudioActivity activity = Robolectric.buildActivity(StudioActivity.class, intent).setup().get();
        // The 1600 ms of looper time gives the activity's load time to post its rows on the main
        // thread before the test reads them.
        idle(1600);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View row(StudioActivity a, int position) {
        // Uses the attached child at that index, so it only works while every row is laid out, as
        // the tall screen qualifier ensures.
        return ((RecyclerView) a.findViewById(R.id.rvVideoAlbum)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(StudioActivity a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.rvVideoAlbum)).getChildCount(); i++) {
            names.add(text(row(a, i), R.id.name_song));
        }
        return names;
    }

    private static void menu(StudioActivity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle(100);
    }

    private static String modeTitle(StudioActivity a) {
        // The title of the contextual action bar shown in selection mode, which counts the chosen
        // rows.
        return ((ActionBarContextView) a.findViewById(R.id.action_mode_bar)).getTitle().toString();
    }

    private void option(StudioActivity a, int position, int item) {
        row(a, position).findViewById(R.id.iv_more).performClick();
        // The row's menu opens as a popup window; the item is clicked from the most recent popup's
        // content.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle(100);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private String rename(StudioActivity a, String name) {
        option(a, 0, R.id.item_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edtRename);
        if (name == null) {
            // With null, the last character of the prefilled name is removed, turning "clip.v2"
            // into "clip.v".
            input.getText().delete(input.length() - 1, input.length());
        } else {
            input.setText(name);
        }
        dialog.findViewById(R.id.btn_yes_rename).performClick();
        idle(100);
        // Returns the latest toast text so refusals can be compared with string resources; the
        // successful rename's toast is not checked.
        return ShadowToast.getTextOfLatestToast();
    }

    private String title(File file) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE}, MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            // Looks the file up in the stub MediaStore by path; null means no row is left for it.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
