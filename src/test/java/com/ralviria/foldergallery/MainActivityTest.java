package com.ralviria.foldergallery;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void asksForStorageThenOpensMakerAndStudio() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DexterActivity.class.getName(), next().getComponent().getClassName());

        activity.findViewById(R.id.btn_make_slideshow).performClick();
        assertEquals(SelectImageActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.btn_studio).performClick();
        assertEquals(StudioActivity.class.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
