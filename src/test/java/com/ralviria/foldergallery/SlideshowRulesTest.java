/*
 * Checks the rules behind the slideshow maker: the cap on selected images, the three-image
 * minimum, the adapter's move rule, delayed and deferred theme taps, and the time rows. It reuses
 * SlideshowMakerTest's static helpers and its setUpMedia, so the same six images and song exist
 * and the shared statics are reset before each test. The theme tests hold MyApplication.isBusy by
 * hand to play the part of a build already under way, then end that build by running
 * ImageCreatorService themselves.
 */
package com.ralviria.foldergallery;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.adapter.ImageListAdapter;
import com.ralviria.foldergallery.adapter.TimeAdapter;
import com.ralviria.foldergallery.data.ImageItem;
import com.ralviria.foldergallery.fragment.ThemeFragment;
import com.ralviria.foldergallery.service.ImageCreatorService;
import com.slideshow.theme.model.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.ralviria.foldergallery.SlideshowMakerTest.app;
import static com.ralviria.foldergallery.SlideshowMakerTest.await;
import static com.ralviria.foldergallery.SlideshowMakerTest.click;
import static com.ralviria.foldergallery.SlideshowMakerTest.openPicker;
import static com.ralviria.foldergallery.SlideshowMakerTest.openPreview;
import static com.ralviria.foldergallery.SlideshowMakerTest.runService;
import static com.ralviria.foldergallery.SlideshowMakerTest.tab;
import static com.ralviria.foldergallery.SlideshowMakerTest.text;
import static com.ralviria.foldergallery.SlideshowMakerTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the slideshow maker rests on: the 80 and 3 limits, drag order, deferred themes, time rows. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowRulesTest {

    @Before
    public void setUpMedia() throws Exception {
        // A fresh SlideshowMakerTest instance is used only to run its setup, which sets the shared
        // static app used by every helper imported here.
        new SlideshowMakerTest().setUpMedia();
    }

    @Test
    public void tapsAreRefusedPastEightyImagesAndForADeletedFile() {
        SelectImageActivity picker = openPicker();
        RecyclerView images = picker.findViewById(R.id.rv_images);
        // Tapping the same image 81 times tries to add 81 copies; the 81st is refused with a
        // toast, so the count and the thumbnail label stay at 80.
        for (int i = 0; i < 81; i++) click(images, 0, R.id.clickableView);
        assertEquals(80, app.getSelectedImages().size());
        assertEquals("80", text(view(images, 0, R.id.textView1)));
        assertEquals(picker.getString(R.string.max_80_select_image), ShadowToast.getTextOfLatestToast());

        // Deletes Trips' second image, b, from disk. A later tap on it is refused with a toast and
        // does not change the count.
        assertTrue(new File(app.getImagesInFolder(app.getSelectedFolder()).get(1).imagePath).delete());
        click(images, 1, R.id.clickableView);
        assertEquals(picker.getString(R.string.image_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(80, app.getSelectedImages().size());
    }

    @Test
    public void nextNeedsThreeImagesAndRemovingWarnsAtThree() {
        SelectImageActivity picker = openPicker();
        RecyclerView images = picker.findViewById(R.id.rv_images);
        click(images, 0, R.id.clickableView);
        click(images, 1, R.id.clickableView);
        // Two images are too few: next only shows a toast and starts no activity.
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals(picker.getString(R.string.atleast_three_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Application) app).getNextStartedActivity());

        click(images, 2, R.id.clickableView);
        click(images, 3, R.id.clickableView);
        // The toast shadow is cleared so the next assertion sees a toast raised by the removal,
        // not the one from the earlier refused next.
        ShadowToast.reset();
        RecyclerView chosen = picker.findViewById(R.id.rv_selected);
        // Removing d from four leaves three, which is still allowed but warns. d's thumbnail label
        // becomes empty because no copy of d remains, and the remove buttons are hidden at three.
        click(chosen, 3, R.id.ivRemove);
        assertEquals(3, app.getSelectedImages().size());
        assertEquals(picker.getString(R.string.atleast_three_image), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(view(images, 3, R.id.textView1)));
        assertEquals(View.GONE, view(chosen, 0, R.id.ivRemove).getVisibility());
    }

    @Test
    public void onItemMoveShiftsTheImageAlongAndIgnoresMovesPastTheEnd() {
        for (String name : new String[]{"a", "b", "c", "d"}) {
            ImageItem item = new ImageItem();
            item.imagePath = name;
            // Images are added directly to the application, without the picker; their one-letter
            // paths let order() spell the sequence as a string.
            app.addSelectedImage(item);
        }
        // The adapter is built with null arguments only so its onItemMove can be called; nothing
        // is displayed.
        ImageListAdapter adapter = new ImageListAdapter(app, null, null);
        // A move shifts the item and closes the gap: a at 0 moved to 3 gives b, c, d, a. Moving
        // index 3 back to 1 gives b, a, c, d. Index 4 is past the last index, 3, so that move is
        // ignored.
        adapter.onItemMove(0, 3);
        assertEquals("bcda", order());
        adapter.onItemMove(3, 1);
        assertEquals("bacd", order());
        adapter.onItemMove(1, 4);
        assertEquals("bacd", order());
    }

    private static String order() {
        StringBuilder order = new StringBuilder();
        for (ImageItem item : app.getSelectedImages()) order.append(item.imagePath);
        return order.toString();
    }

    @Test
    public void aThemeChosenWhileBusyWaitsForTheServiceToFinish() {
        PreviewActivity preview = openPreview();
        RecyclerView themes = tab(preview, 0, R.id.rv_themes);
        // Setting isBusy by hand stands in for a frame build already running, so theme taps are
        // held instead of applied.
        MyApplication.isBusy = true;
        click(themes, 2, R.id.clickableView);
        click(themes, 1, R.id.clickableView);
        // Two seconds later the theme is still CLASSIC and no service has been started: both taps
        // are waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Theme.CLASSIC, app.currentTheme);
        assertNull(shadowOf((Application) app).peekNextStartedService());

        // The build under way ends: the service clears isBusy and sends action_change_theme.
        Robolectric.buildService(ImageCreatorService.class, new Intent().putExtra("selected_theme", "CLASSIC")).create().startCommand(0, 1);
        // Only the later tap, row 1 (WARM), applies once the build ends; the earlier tap on row 2
        // is dropped.
        await(() -> app.currentTheme == Theme.WARM);
        runService(4);
        // A second broadcast with nothing waiting starts no further service.
        app.sendBroadcast(new Intent("action_change_theme"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf((Application) app).peekNextStartedService());
    }

    /** The user leaves the theme tab while a chosen theme waits out its delay: the theme is still built. */
    @Test
    public void aThemeChosenJustBeforeLeavingTheTabIsStillBuilt() {
        PreviewActivity preview = openPreview();
        click(tab(preview, 0, R.id.rv_themes), 1, R.id.clickableView);
        // The fragment is removed before its delayed theme work runs; the theme is still applied
        // and a build started with WARM.
        leaveThemeTab(preview);
        await(() -> app.currentTheme == Theme.WARM);
        assertEquals("WARM", shadowOf((Application) app).peekNextStartedService().getStringExtra("selected_theme"));
    }

    @Test
    public void aWaitingThemeAppliedJustBeforeLeavingTheTabIsStillBuilt() {
        PreviewActivity preview = openPreview();
        MyApplication.isBusy = true;
        click(tab(preview, 0, R.id.rv_themes), 2, R.id.clickableView);
        // Clearing isBusy and sending the broadcast plays the end of the build, which applies the
        // waiting COOL theme before the tab is left.
        MyApplication.isBusy = false;
        app.sendBroadcast(new Intent("action_change_theme"));
        ShadowLooper.idleMainLooper();
        leaveThemeTab(preview);
        await(() -> app.currentTheme == Theme.COOL);
        assertEquals("COOL", shadowOf((Application) app).peekNextStartedService().getStringExtra("selected_theme"));
    }

    private static void leaveThemeTab(PreviewActivity preview) {
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeFragment) {
                // commitNow removes the fragment synchronously, so it is already gone before the
                // looper runs any delayed work it posted.
                preview.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            }
        }
    }

    @Test
    public void eachTimeRowSetsItsSecondsAndIsPreselectedForThem() {
        RecyclerView times = tab(openPreview(), 2, R.id.rv_time);
        for (int i = 0; i < 9; i++) {
            click(times, i, 0);
            // Each row's label begins with the seconds it sets followed by a space, for example
            // "4.0 " for row 4.
            assertTrue(text(view(times, i, R.id.tv_time)).startsWith(app.getSecondsPerImage() + " "));
            // A new adapter stands for the time tab opened again; binding row i shows it checked,
            // because the adapter reads the seconds per image already saved in the application.
            TimeAdapter reopened = new TimeAdapter(app, null);
            TimeAdapter.TimeViewHolder row = reopened.onCreateViewHolder(times, 0);
            reopened.onBindViewHolder(row, i);
            assertEquals(R.drawable.ic_radio_button_checked_black_24dp,
                    shadowOf(((ImageView) row.itemView.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId());
        }
    }
}
