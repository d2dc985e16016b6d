/*
 * Checks the shared parts as the app's screens use them, mostly on top of a launched MainActivity
 * under Robolectric. Every listener the tests pass in is heard::add, so heard records each
 * callback value in the order it came and last() reads the newest. launch(granted) can grant
 * storage before MainActivity is built; since that activity asks for storage when it starts, tests
 * that launch without the grant first answer that Dexter request with answerDexter. Dialogs are
 * answered through clickDialogButton, and the looper is idled after each step so posted work has
 * run before it is checked.
 */
package com.ralviria.foldergallery;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.ralviria.foldergallery.SlideshowMakerTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.plycold.photo.master.editor.R;
import com.ralviria.foldergallery.activity.MainActivity;
import com.ralviria.foldergallery.colorpicker.ColorAdapter;
import com.ralviria.foldergallery.colorpicker.ColorPickerFragment;
import com.ralviria.foldergallery.adapter.sticker.StickerEventAdapter;
import com.ralviria.foldergallery.fragment.IconThugLifeFragment;
import com.ralviria.foldergallery.fragment.ProgressDialogFragment;
import com.ralviria.foldergallery.fragment.SeekBarFragment;
import com.ralviria.foldergallery.fragment.ThugLifeFragment;
import com.ralviria.foldergallery.thuglife.ImageAssetAdapter;
import com.ralviria.foldergallery.util.BitmapLoader;
import com.ralviria.foldergallery.util.PermissionChecker;
import com.ralviria.foldergallery.util.PermissionUtils;
import com.ralviria.foldergallery.util.PowerMenuFactory;
import com.ralviria.foldergallery.util.PreferenceUtils;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.PowerMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared parts (J22-J26) as the app's screens use them, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    /**
     * Read before write; answerDexter sends one result per entry in this order, and the checker
     * test compares a request against it.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects values from every listener the tests pass in, as Integer positions or colours,
     * titles, items or asset names.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Granting happens before the build, because MainActivity checks storage while it starts.
     */
    private MainActivity launch(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ArrayList.get(-1) throws, so this is only called after some callback has fired.
     */
    private Object last() {
        return heard.get(heard.size() - 1);
    }

    // J22
    @Test
    public void colorPickerReportsTapsAndScrolls() {
        ColorPickerFragment picker = new ColorPickerFragment().setColorChangeListener(heard::add);
        RecyclerView strip = showPicker(picker);
        ColorAdapter adapter = (ColorAdapter) strip.getAdapter();
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        // The adapter's first positions are padding cells, so the third real colour sits at
        // getPaddingCount() + 2; the test expects grey there.
        strip.findViewHolderForAdapterPosition(adapter.getPaddingCount() + 2).itemView.performClick();
        idle();
        assertEquals(0xFF808080, last());
        // The preview view takes the same colour as its background.
        assertEquals(0xFF808080, ((ColorDrawable) picker.getView().findViewById(R.id.view_color_preview).getBackground()).getColor());

        // Scrolling three cell widths makes the colour three cells on the centre one, and that
        // centre colour is reported.
        strip.scrollBy(adapter.getCellWidth() * 3, 0);
        assertEquals(0xFFFF0000, last()); // three cells on from the grey one
        // The centre cell is the first visible one plus half the visible count, e.g. first
        // position 0 with 27 visible gives position 13.
        assertEquals(adapter.getColors().get(layout.findFirstVisibleItemPosition() + ColorAdapter.itemsVisible / 2), last());
    }

    @Test
    public void colorPickerCentresThePreviousColorAndReportsTheCentreCell() {
        ColorPickerFragment picker = new ColorPickerFragment().setColorChangeListener(heard::add);
        Bundle args = new Bundle();
        // The previous colour passed as an argument is centred when the strip opens, and the
        // preview shows it.
        args.putInt(ColorPickerFragment.PREV_BORDER_COLOR_KEY, 0xFF0000FF);
        picker.setArguments(args);
        RecyclerView strip = showPicker(picker);
        ColorAdapter adapter = (ColorAdapter) strip.getAdapter();
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        int half = ColorAdapter.itemsVisible / 2;
        assertEquals(0xFF0000FF, (int) adapter.getColors().get(layout.findFirstCompletelyVisibleItemPosition() + half));
        assertEquals(0xFF0000FF, ((ColorDrawable) picker.getView().findViewById(R.id.view_color_preview).getBackground()).getColor());
        // A negative scroll moves toward the start; the report is still the colour of the centre
        // cell.
        strip.scrollBy(-adapter.getCellWidth() * 4, 0);
        assertEquals(adapter.getColors().get(layout.findFirstVisibleItemPosition() + half), last());
    }

    /**
     * commitNow adds the picker at once; the idle then lets its strip lay out and run any posted
     * scroll.
     */
    private RecyclerView showPicker(ColorPickerFragment picker) {
        MainActivity activity = launch(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        idle();
        return picker.getView().findViewById(R.id.rv_colors);
    }

    @Test
    public void colorAdapterShowsAnOddCountAcrossTheWidthAndPadsHalfAWidthOnEachSide() {
        ColorAdapter adapter = new ColorAdapter(app, new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}, 1080);
        // itemsVisible is static and is set by the adapter last built, which is why a new adapter
        // later changes it.
        assertEquals(27, ColorAdapter.itemsVisible); // 1080 = 27 x 40
        assertEquals(40, adapter.getCellWidth());
        // Padding is half the visible count, rounded down: 27 / 2 = 13, so the first real colour
        // starts at the centre cell.
        assertEquals(13, adapter.getPaddingCount());
        assertEquals(3 + 2 * 13, adapter.getItemCount());
        // Positions 12 to 16 are the last front pad, the three colours and the first end pad; pads
        // hold the value 0.
        assertEquals(Arrays.asList(0, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0), adapter.getColors().subList(12, 17));

        new ColorAdapter(app, new int[]{0xFFFF0000}, 320);
        // 320 = 29 x 11 + 1, so 29 cells of width 11 leave one pixel over.
        assertEquals(29, ColorAdapter.itemsVisible); // no odd count divides 320; 320 / 29 leaves the least

        adapter.setOnColorSelectedListener(heard::add);
        FrameLayout parent = new FrameLayout(app);
        // Positions 12 and 16 are pads and 13 and 15 hold colours; the listener gets the adapter
        // position, not the colour index.
        for (int position : new int[]{12, 13, 15, 16}) {
            ColorAdapter.ColorViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, position);
            holder.itemView.performClick();
        }
        assertEquals(Arrays.asList(13, 15), heard); // padding cells are not reported

        // 1120 = 35 x 32 pads 17 cells on each side, and the end one more to balance.
        ColorAdapter balanced = new ColorAdapter(app, new int[]{0xFFFF0000}, 1120);
        assertEquals(1 + 2 * 17 + 1, balanced.getItemCount());
        balanced.setOnColorSelectedListener(heard::add);
        // Position 17 is the only colour and 18 is padding, so only 17 is added.
        for (int position : new int[]{17, 18}) {
            ColorAdapter.ColorViewHolder holder = balanced.onCreateViewHolder(parent, 0);
            balanced.onBindViewHolder(holder, position);
            holder.itemView.performClick();
        }
        assertEquals(Arrays.asList(13, 15, 17), heard);
    }

    // J23
    @Test
    public void powerMenusShowAndReportClicksAndOffer1080WithAnEncoderForIt() {
        // The encoder is registered before launch, so the resolution menu finds it when asked.
        addAvcEncoder(1920, 1080, MediaCodecInfo.CodecProfileLevel.AVCLevel42);
        MainActivity activity = launch(true);
        View anchor = activity.findViewById(R.id.btn_studio);
        // The book menu's click listener receives item 1's title, "Poetry", and its dismiss
        // listener runs on dismiss().
        PowerMenu book = PowerMenuFactory.createBookCategoryMenu(activity, activity, (i, item) -> heard.add(item.title), () -> heard.add("dismissed"));
        book.showAsDropDown(anchor);
        // performItemClick fires the list's item click listener at that position without a touch.
        book.getMenuListView().performItemClick(null, 1, 0);
        book.dismiss();
        PowerMenu profile = PowerMenuFactory.createProfileMenu(activity, activity, (i, item) -> heard.add(item.title));
        profile.showAsDropDown(anchor);
        profile.getMenuListView().performItemClick(null, 2, 0);
        CustomPowerMenu resolution = PowerMenuFactory.createResolutionMenu(activity, activity, (i, item) -> heard.add(item));
        resolution.showAsDropDown(anchor);
        resolution.getMenuListView().performItemClick(null, 0, 0);
        CustomPowerMenu login = PowerMenuFactory.createLoginRequiredMenu(activity, activity, (i, item) -> heard.add(item));
        login.showAtCenter(anchor);
        login.getMenuListView().performItemClick(null, 0, 0);
        idle();
        // The profile, resolution and login menus are still showing after their clicks.
        assertTrue(profile.isShowing() && resolution.isShowing() && login.isShowing());
        // The entries come in the order of the clicks and the dismiss.
        assertEquals(Arrays.asList("Poetry", "dismissed", "Logout", "1080(FHD)", "You need to login!"), heard);
        // With an encoder able to take 1080p, all three resolutions are offered, largest first.
        assertEquals(Arrays.asList("1080(FHD)", "720p(HD)", "480p(SD)"), resolution.getItemList());
    }

    @Test
    public void resolutionMenuLeavesOut1080WhenNoEncoderTakesIt() {
        // This encoder's format is 1280 x 720 at level 3.1, and the menu is expected to leave out
        // 1080.
        addAvcEncoder(1280, 720, MediaCodecInfo.CodecProfileLevel.AVCLevel31);
        MainActivity activity = launch(true);
        CustomPowerMenu resolution = PowerMenuFactory.createResolutionMenu(activity, activity, (i, item) -> heard.add(item));
        assertEquals(Arrays.asList("720p(HD)", "480p(SD)"), resolution.getItemList());
    }

    /**
     * Registers one High-profile AVC encoder whose format has the given size and whose profile
     * level is the given level, with the flexible YUV 4:2:0 colour format.
     */
    private static void addAvcEncoder(int width, int height, int level) {
        MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        profileLevel.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        profileLevel.level = level;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{profileLevel})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)).build())
                .build());
    }

    // J24
    @Test
    public void deniedStorageShowsTheDeniedDialogWhoseButtonFinishesOnlyWhenAsked() {
        MainActivity activity = launch(false); // MainActivity asks at start, without finishOnDecline
        answerDexter(activity, false);
        // The start request was made without finishOnDecline, so the denied dialog's button leaves
        // the activity open.
        clickDialogButton();
        assertFalse(activity.isFinishing());

        // The storage is not held, so the call returns false and starts a new Dexter request, this
        // time with request code 7 and finishing on decline.
        assertFalse(PermissionUtils.requestPermissions(7, activity, heard::add, true, STORAGE));
        answerDexter(activity, false);
        // A denial does not call the listener.
        assertTrue(heard.isEmpty());
        clickDialogButton();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageRequestCallsBackOnlyOnAFullGrantAndReturnsTrueAtOnceWhenHeld() {
        MainActivity activity = launch(false);
        answerDexter(activity, false);
        clickDialogButton();
        // Without the storage the call returns false and only starts the request.
        assertFalse(PermissionUtils.requestStoragePermission(activity, heard::add, PermissionUtils.REQUEST_STORAGE_CODE));
        answerDexter(activity, true);
        // On a full grant the listener gets the request code once.
        assertEquals(Arrays.asList(PermissionUtils.REQUEST_STORAGE_CODE), heard);

        shadowOf(app).grantPermissions(STORAGE);
        // When both permissions are already held, it returns true, starts no activity and leaves
        // the listener uncalled.
        assertTrue(PermissionUtils.requestStoragePermission(activity, heard::add, 3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, heard.size());
    }

    private void answerDexter(MainActivity activity, boolean grant) {
        // Dexter starts its own activity, so the request is answered there; the intent is taken
        // from the queue and checked first.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED; both storage
        // permissions get the same answer.
        int result = grant ? 0 : -1;
        // The result carries the request code Dexter asked with, so Dexter matches it to its
        // pending request.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, STORAGE, new int[]{result, result});
        shadowOf(app).clearNextStartedActivities(); // the system's permission screen
        // Idling lets the denied dialog or the listener call run before the test checks them.
        idle();
    }

    private static void clickDialogButton() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void permissionCheckerRationaleRequestsStorageAndRecordsTheCheck() {
        MainActivity activity = launch(true);
        // Only write is taken away after launch, which is enough for needsPermission to report
        // true.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        PermissionChecker checker = new PermissionChecker(activity);
        assertTrue(checker.needsPermission());
        checker.showPermissionDialog();
        clickDialogButton();
        // The rationale's button asks for read and write together, in that order.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The check is recorded as false under "marshmallow_permission_check" in the default
        // shared preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("marshmallow_permission_check", true));
    }

    // J25
    @Test
    public void preferencesAndBitmapLoaderServeTheEditor() throws Exception {
        MainActivity activity = launch(true);
        PreferenceUtils.putInt2(activity, "count", 4);
        PreferenceUtils.putString2(activity, "name", "clip");
        assertEquals(4, PreferenceUtils.getInt2(activity, "count"));
        assertEquals("clip", PreferenceUtils.getString2(activity, "name"));
        // An unset key reads true from getBooleanOrTrue and false from getBoolean2.
        assertTrue(PreferenceUtils.getBooleanOrTrue(activity, "unset"));
        assertFalse(PreferenceUtils.getBoolean2(activity, "unset"));

        File photo = jpeg(300, 400);
        Bitmap fit = new BitmapLoader(activity).loadBitmap(photo.getPath(), 108, 108);
        // A 300 x 400 photo loaded at 108 x 108 comes back 108 x 144, keeping its 3:4 ratio.
        assertEquals(Arrays.asList(108, 144), Arrays.asList(fit.getWidth(), fit.getHeight()));
    }

    @Test
    public void bitmapLoaderScalesTheLongerSideTurnsByExifAndToastsAnUnreadableFile() throws Exception {
        BitmapLoader loader = new BitmapLoader(app);
        File landscape = jpeg(400, 300);
        Bitmap bitmap = loader.loadBitmapByWidth(landscape.getPath(), 100);
        // By width 100, a 400 x 300 photo keeps its ratio: 300 x 100 / 400 = 75 high.
        assertEquals(Arrays.asList(100, 75), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
        bitmap = loader.loadBitmap(landscape.getPath(), 100, 60);
        // Into 100 x 60 the same photo comes back 80 x 60: height 60 at 4:3 gives width 80.
        assertEquals(Arrays.asList(80, 60), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
        for (int i = 0; i < 20; i++) loader.loadBitmap(landscape.getPath(), 100, 60);
        // On Linux, /proc/self/fd holds one link per descriptor the test process has open;
        // canonical paths resolve those links to their targets.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(landscape.getCanonicalFile(), fd.getCanonicalFile()); // each load closes the photo
        }

        ExifInterface exif = new ExifInterface(landscape.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // With the quarter-turn tag, the width 100 gives 100 x 75 first, and the turn makes it 75
        // x 100.
        bitmap = loader.loadBitmapByWidth(landscape.getPath(), 100);
        assertEquals(Arrays.asList(75, 100), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));

        // A missing file gives null and a toast rather than an exception.
        assertNull(loader.loadBitmap(new File(app.getCacheDir(), "missing.jpg").getPath(), 100, 100));
        assertEquals("Image format not supported...please choose other image...", ShadowToast.getTextOfLatestToast());
    }

    private File jpeg(int width, int height) throws Exception {
        // The name comes from the size, so a second call with the same size overwrites the file.
        File file = new File(app.getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // J26
    @Test
    public void progressDialogStaysOnBackAndSeekBarReportsOnlyUserDrags() {
        MainActivity activity = launch(true);
        ProgressDialogFragment progress = ProgressDialogFragment.newInstance();
        progress.show(activity.getSupportFragmentManager(), ProgressDialogFragment.TAG);
        idle();
        // Back is sent as a down and an up; the dialog is still showing afterwards, so back does
        // not close it.
        progress.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        progress.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(progress.getDialog().isShowing());
        progress.dismiss();

        SeekBarFragment opacity = new SeekBarFragment().setListener(heard::add);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, opacity).commitNow();
        SeekBar bar = opacity.getView().findViewById(R.id.seekbar);
        // The opacity bar runs from 20 to 255 and starts full.
        assertEquals(Arrays.asList(20, 255, 255), Arrays.asList(bar.getMin(), bar.getMax(), bar.getProgress()));
        // A value set from code is not reported to the listener.
        opacity.setValue(100);
        assertTrue(heard.isEmpty());
        // AbsSeekBar treats a left key as a user change, so the listener gets the new progress.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(Arrays.asList(bar.getProgress()), heard);
    }

    @Test
    public void stickerStripsReportTheNameOrOpenTheIconStripWhoseAssetReachesTheEditor() {
        MainActivity activity = launch(true);
        // Universal Image Loader throws when used before init, so it is configured here for any
        // images the strips load through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        FrameLayout icons = new FrameLayout(activity);
        icons.setId(R.id.content_menu_icThugLife);
        // The group strip opens its icon strip in the view with this id, so a 300 px high holder
        // is added to the activity.
        activity.addContentView(icons, new FrameLayout.LayoutParams(-1, 300));
        ImageAssetAdapter.ImageAssetSelectListener toEditor = heard::add;
        // A strip built from asset names reports the name of the clicked item, here the second
        // one.
        ThugLifeFragment names = ThugLifeFragment.newInstance(null, null, Arrays.asList("sticker/1/1.png", "sticker/1/2.png"), toEditor, heard::add, 0);
        // A strip built from drawables opens the icon strip for the clicked group instead.
        ThugLifeFragment groups = ThugLifeFragment.newInstance(null, Arrays.asList(R.drawable.fr1, R.drawable.fr2), null, toEditor, heard::add, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, names).add(android.R.id.content, groups).commitNow();
        idle();
        click(names.getView().findViewById(R.id.thugLife_rview), 1, R.id.btn_icon_sticker);
        assertEquals(Arrays.asList("sticker/1/2.png"), heard);

        click(groups.getView().findViewById(R.id.thugLife_rview), 0, R.id.btn_icon_sticker);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_menu_icThugLife) instanceof IconThugLifeFragment);

        // The icon strip is replaced by one with a known asset, so its click result can be
        // checked.
        IconThugLifeFragment assets = IconThugLifeFragment.newInstance(null, Arrays.asList("sticker/2/1.png"), toEditor, 0);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_menu_icThugLife, assets).commitNow();
        idle();
        click(assets.getView().findViewById(R.id.iconThugLife_rview), 0, R.id.button_thug_life);
        assertEquals("sticker/2/1.png", last());

        RecyclerView events = new RecyclerView(activity);
        events.setLayoutManager(new LinearLayoutManager(activity));
        // The event adapter is placed in a bare strip under icons so it gets laid out and its view
        // holders exist.
        events.setAdapter(new StickerEventAdapter(activity, Arrays.asList(R.drawable.fr1, R.drawable.fr2)).setOnStickerEventClickListener(heard::add));
        icons.addView(events);
        idle();
        events.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking the second item reports 1, its position.
        assertEquals(1, last());
    }
}
