/*
 * Drives MainActivity under Robolectric through its first run: starting it starts Dexter's
 * permission activity, granting storage lets that request finish, and the two home buttons then
 * start the image picker and the studio. Started intents are taken from the application shadow's
 * queue through next(), in the order they were started, so each check reads the intent that the
 * step before it started.
 */
package com.ralviria.foldergallery;

import android.Manifest;
import android.content.Intent;

import com.karumi.dexter.DexterActivity;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.activity.StudioActivity;
import com.plycold.photo.master.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void asksForStorageThenOpensMakerAndStudio() {
        // setup() runs create, start and resume, so the storage request has already been started
        // when get() returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = next();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // The user allows the request, which ends it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The Dexter activity is built from the very intent MainActivity sent, so it handles the
        // same request.
        assertTrue(Robolectric.buildActivity(DexterActivity.class, ask).setup().get().isFinishing());

        // The Dexter intent was already taken from the queue at the first next(), so the next
        // intent queued is the one this click starts.
        activity.findViewById(R.id.btn_make_slideshow).performClick();
        assertEquals(SelectImageActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.btn_studio).performClick();
        assertEquals(StudioActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * getNextStartedActivity removes and returns the oldest queued intent, or null when none is
     * left, so each call moves past one start.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
