/*
 * Shows a photo in an ImageView inside a StickerView and layers image edits and stickers on top of
 * it. Each tool button opens a filter, overlay, flare, adjust or edit fragment with a bitmap
 * captured from the current background. Each tool's callback caches the previous background under
 * one shared key and shows its result, so the repeat button can restore one step. Clicking a
 * sticker opens MenuEditIconFragment in the bottom container, and its callbacks move, rotate,
 * flip, scale and restyle the stored currentSticker. Saving hides sticker borders, pops the bottom
 * menus and passes a capture of the sticker view to SaveImageTask, whose completion pops the back
 * stack and broadcasts update_image.
 */
package com.ralviria.foldergallery.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bsoft.core.AdManager;
import com.bstech.filter.FilterFragment;
import com.bstech.filter.gpu.util.BitmapRecycler;
import com.ralviria.foldergallery.activity.EditImageActivity;
import com.ralviria.foldergallery.activity.TextInputActivity;
import com.ralviria.foldergallery.theme.StickerAssetAdapter;
import com.ralviria.foldergallery.thuglife.ImageAssetAdapter;
import com.ralviria.foldergallery.listener.SaveCompleteListener;
import com.ralviria.foldergallery.listener.TextStickerListener;
import com.ralviria.foldergallery.listener.sticker.StickerEditAction;
import com.ralviria.foldergallery.util.BitmapUtils;
import com.ralviria.foldergallery.util.ClickUtils;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.util.SaveImageTask;
import com.ralviria.foldergallery.util.StickerRepository;
import com.ralviria.foldergallery.view.ImageCache;
import com.plycold.photo.master.editor.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for change thug life effect
 */

public class ThugLifeEditorFragment extends BaseFragment implements View.OnClickListener,
        FilterFragment.FilterListener, OverlayFragment.OverlayListener, FlareFragment.OnFlareSaveListener,
        AdjustFragment.ResultCallback,
        ImageEditFragment.ResultListener,
        ImageAssetAdapter.ImageAssetSelectListener, ThugLifeFragment.ThugLifeSelectListener,
        MenuItem.OnMenuItemClickListener,
        SaveCompleteListener,
        StickerAssetAdapter.StickerAssetClickListener,
        StickerEditAction.StickerEditListener,
        TextStickerListener,
        MenuEditIconFragment.MenuEditListener {

    private static final String TAG = ThugLifeEditorFragment.class.getSimpleName();
    /**
     * Tag used in the text-sticker lookups below; every lookup in this class discards its result,
     * so nothing here depends on which fragment carries it.
     */
    public static final String TEXT_EDITOR_FRAGMENT_TAG = "ThugLifeTextEditorFragment";
    /**
     * onViewReady builds this many groups into StickerRepository, but stickerNames fills only
     * groups 1 to 8, so groups 9 to 12 map to empty lists.
     */
    private static final int STICKER_GROUP_COUNT = 12;

    /**
     * Request code passed by setStickerIcons when asking for storage permission, and compared in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 110;
    private StickerView stickerView;

    private LinearLayout overlayMenu;
    private EditImageActivity editActivity;
    /**
     * Flipped only by button_overlay. Other tool buttons hide overlayMenu directly without
     * changing this flag.
     */
    private boolean overlayVisible = false;
    /**
     * Tracks whether sticker borders are drawn. The background click and save clear it, while
     * adding or selecting a sticker sets it again.
     */
    private boolean borderVisible = true;
    private Toolbar toolbar;

    private View bottomMenuView;
    private ImageView imageBackground;
    /**
     * Photo decoded from the File_path argument. btn_syn shows it again to throw away every edit
     * layered on the background.
     */
    private Bitmap previewBitmap = null;
    /**
     * Degrees of the last ImageEditFragment result, kept so btn_repeat can turn the stickers back.
     * Every other edit result resets it to zero.
     */
    private float rotation = 0;
    /**
     * Set by btn_syn after a reset. While it is true, btn_repeat returns at once. Any new edit
     * result clears it.
     */
    private boolean synced = false;
    private boolean restored = false;
    /**
     * Cleared by the first click routed through onClick. After that, layout passes stop reloading
     * the photo from the file, so edits are no longer replaced.
     */
    private boolean allowPreview = true;

    /**
     * Ends up holding the list of the last group read by button_sticker. It is replaced with
     * StickerRepository lists, never filled here.
     */
    private List<String> stickerPaths = new ArrayList<>();

    /**
     * The sticker that the bottom menu and text callbacks act on. It is set on selection and in
     * showBottomMenuFor, and stays null until a sticker is clicked.
     */
    private com.xiaopo.flying.sticker.Sticker currentSticker = null;

    /**
     * Running maximum of the fitting line spacing computed in onLineSpacingChanged. It starts at
     * zero and is never lowered.
     */
    public float maxTextSize = 0;



    /**
     * Step sizes for the menu buttons. Rotations turn by 5 degrees around the sticker's mapped
     * center, and moves shift by 5 pixels in view coordinates.
     */
    private float rotateStep = 5;
    private float rotateStepNegative = -5;
    private float translateYStepNegative = -5;
    private float translateXStepNegative = -5;
    private float translateXStep = 5;
    private float translateYStep = 5;


    /**
     * Must run before setListeners, which registers the sticker operation listener on stickerView.
     */
    private void bindViews() {
        overlayMenu = (LinearLayout) findView(R.id.overlay_menu);

        stickerView = (StickerView) findView(R.id.sticker_view);
    }

    /**
     * Pivot of imageBackground recorded by onEditFinished, and reused by btn_repeat to undo the
     * same sticker rotation.
     */
    private float pivotX;
    private float pivotY;


    /**
     * Besides wiring click handlers, this binds imageBackground, which captureBackground,
     * restoreCachedImage and the layout listener in onViewReady all need.
     */
    private void setListeners() {
        findView(R.id.btn_back).setOnClickListener(this);
        findView(R.id.button_flare).setOnClickListener(this);
        findView(R.id.button_overlay).setOnClickListener(this);
        findView(R.id.button_filter).setOnClickListener(this);
        findView(R.id.button_adjust).setOnClickListener(this);
        findView(R.id.button_edit).setOnClickListener(this);
        findView(R.id.overlay_texture).setOnClickListener(this);
        findView(R.id.overlay_noise).setOnClickListener(this);
        findView(R.id.btn_save).setOnClickListener(this);
        findView(R.id.btn_syn).setOnClickListener(this);
        findView(R.id.btn_repeat).setOnClickListener(this);
        findView(R.id.button_sticker).setOnClickListener(this);

        imageBackground = (ImageView) findView(R.id.image_bg);
        // Tapping the photo acts as a deselect. Both branches leave the borders hidden, then any
        // sticker menu in the bottom container is popped and the main bottom menu is shown again.
        imageBackground.setOnClickListener(v -> {
            if (borderVisible) {
                borderVisible = !borderVisible;
                stickerView.setShowBorder(borderVisible);

            } else {
                stickerView.setShowBorder(borderVisible);

            }
            // fm is read once before any pop, so the OpacityFragment check below still sees the
            // fragment that was on top when the photo was tapped.
            Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
            if (fm instanceof MenuEditIconFragment) {
                getFragmentManager().popBackStack();
            }
            // When OpacityFragment is on top, popBackStack() is called twice.
            if (fm instanceof OpacityFragment) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
            }

            findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);
        });

        // Only deletion and clicks change state here. The drag, zoom, touch and flip callbacks
        // only log, and the others do nothing.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
                Logger.log("TAG", "7");

            }

            @Override
            public void onStickerZoomFinished(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
                Logger.log("TAG", "6");

            }

            @Override
            public void onStickerTouchedDown(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
                Logger.log("TAG", "1");

            }

            @Override
            public void onStickerDeleted(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

                // For text stickers the bottom menu view is not made visible again, unlike for other
                // stickers.
                if (sticker instanceof TextSticker) {
                    getFragmentManager().findFragmentByTag(TEXT_EDITOR_FRAGMENT_TAG);
                    Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                    if (fm instanceof MenuEditIconFragment) {
                        getFragmentManager().popBackStack();
                    }


                } else {
                    // Deleting a non-text sticker closes the icon edit menu opened for it and
                    // brings back the main bottom menu.
                    Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                    if (fm instanceof MenuEditIconFragment) {
                        getFragmentManager().popBackStack();
                    }
                    findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onStickerFlipped(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
                Logger.log("TAG", "5");

            }

            @Override
            public void onStickerDoubleTapped(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {

            }

            // A click routes to onStickerSelected, which picks the icon set and the bottom menu by
            // sticker type.
            @Override
            public void onStickerClicked(@NonNull com.xiaopo.flying.sticker.Sticker sticker) {
                onStickerSelected(sticker);

            }
        });

    }

    /**
     * Decodes the File_path image scaled to the screen width and to the container height left
     * after the top, icon and bottom menus. Example: a 2000 pixel container with menus of 150, 200
     * and 300 leaves 1350. The heights come from laid-out views, which is why this runs from the
     * layout listener. The result is passed through BitmapUtils.correctOrientation with its path.
     */
    private Bitmap loadPreviewBitmap() {
        String path = getArguments().getString("File_path");
        // With no path argument this returns null, even if a preview was stored by an earlier
        // call.
        if (path == null) {
            return null;
        }
        Bitmap bitmap = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                bitmap = BitmapRecycler.decodeScaled(path, ClickUtils.screenSize(requireActivity())[0],
                        findView(R.id.container_fragment_thug_life).getHeight()
                                - findView(R.id.menu_top).getHeight()
                                - findView(R.id.content_menu_icThugLife).getHeight()
                                - findView(R.id.container_menu_bottom).getHeight());
                Logger.debug("xxx size height fragment : " + ClickUtils.screenSize(requireActivity())[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The method returns the previewBitmap field. If the file is missing or decoding throws,
        // the preview stored by an earlier call, or null, comes back.
        if (bitmap != null) {
            previewBitmap = BitmapUtils.correctOrientation(path, bitmap);
        }

        return previewBitmap;
    }

    /**
     * Builds the four sticker icons once. setStickerIcons chooses three or all four of them, so
     * this must run before any sticker is added or selected.
     */
    private void createStickerIcons() {
        closeIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_close_white_18dp),
                0);
        closeIcon.setIconEvent(new com.xiaopo.flying.sticker.DeleteIconEvent());

        scaleIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new com.xiaopo.flying.sticker.ZoomIconEvent());

        flipIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new com.xiaopo.flying.sticker.FlipHorizontallyEvent());

        editIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_edit),
                2);
        // The edit icon reports back to this fragment through its StickerEditListener methods.
        editIcon.setIconEvent(new StickerEditAction().setListener(this));
    }

    /**
     * Shows an ad only when the current millisecond count is divisible by 3, so roughly one call
     * in three. The tool buttons call this after committing their fragment.
     */
    private void maybeShowAd() {
        boolean showAd = (System.currentTimeMillis() % 3 == 0);
        if (!showAd) {
            return;
        }
        AdManager.showAd();
    }

    /**
     * Opens the asset as a stream and closes it through try-with-resources. It turns the stream
     * into a drawable sticker, then switches borders on so the new sticker's frame and icons show.
     */
    private void addStickerFromAsset(String assetName) {
        Resources r = getContext().getResources();
        Drawable d = null;
        try (InputStream in = r.getAssets().open(assetName)) {
            d = Drawable.createFromResourceStream(r, new TypedValue(), in, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.addSticker(new com.xiaopo.flying.sticker.DrawableSticker(d));
        if (!borderVisible) {
            borderVisible = !borderVisible;
            stickerView.setShowBorder(borderVisible);

        }

    }

    /**
     * Builds the asset paths of one sticker group, numbered from 1. Example: group 6 gives
     * sticker/6/1.png through sticker/6/9.png. Any group outside 1 to 8 returns an empty list.
     */
    private ArrayList<String> stickerNames(int stickerGroup) {
        ArrayList<String> names = new ArrayList<>();
        switch (stickerGroup) {
            case 1:
                names.clear();
                for (int i = 1; i <= 34; i++) {
                    names.add("sticker/1/" + i + ".png");
                }
                break;

            case 2:
                names.clear();
                for (int i = 1; i <= 20; i++) {
                    names.add("sticker/2/" + i + ".png");
                }
                break;
            case 3:
                names.clear();
                for (int i = 1; i <= 15; i++) {
                    names.add("sticker/3/" + i + ".png");
                }
                break;
            case 4:
                names.clear();
                for (int i = 1; i <= 31; i++) {
                    names.add("sticker/4/" + i + ".png");
                }
                break;
            case 5:
                names.clear();
                for (int i = 1; i <= 16; i++) {
                    names.add("sticker/5/" + i + ".png");
                }
                break;
            case 6:
                names.clear();
                for (int i = 1; i <= 9; i++) {
                    names.add("sticker/6/" + i + ".png");
                }
                break;
            case 7:
                names.clear();
                for (int i = 1; i <= 28; i++) {
                    names.add("sticker/7/" + i + ".png");
                }
                break;
            case 8:
                names.clear();
                for (int i = 1; i <= 12; i++) {
                    names.add("sticker/8/" + i + ".png");
                }
                break;
            default:
                break;
        }
        return names;
    }


    public void hideBottomMenu() {
        bottomMenuView.setVisibility(View.GONE);
    }


    /**
     * Initialises the global ImageLoader with a 200 ms fade-in, no memory or disk caching, and
     * newest requests first. onViewReady calls this each time the view is ready.
     */
    public void initImageLoader() {
        com.nostra13.universalimageloader.core.DisplayImageOptions config = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200)).cacheInMemory(false).cacheOnDisk(false).build();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getContext());
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        builder.defaultDisplayImageOptions(config);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Reloads the photo from the file and also stores it under the shared cache key, so btn_repeat
     * has an image to show before any edit result arrives.
     */
    public void restoreCachedImage() {
        Bitmap bitmap = loadPreviewBitmap();
        if (bitmap != null) {
            imageBackground.setImageBitmap(previewBitmap);
            ImageCache.put("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE", previewBitmap);
        }
    }

    public void showBottomMenu() {
        bottomMenuView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be EditImageActivity. Any other host makes this cast throw
        // ClassCastException.
        editActivity = (EditImageActivity) context;
    }

    @Override
    public void onClick(View v) {

        // Any click here stops the layout listener from decoding the file again, so a later layout
        // pass can't overwrite an applied edit.
        allowPreview = false;

        switch (v.getId()) {


            case R.id.btn_back:
                // Exit asks first. Yes pops every back-stack entry counted at that moment, and no
                // only dismisses the dialog.
                showConfirmDialog(getString(R.string.confirm),
                        getString(R.string.do_you_want_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Confirming calls popBackStack() once for each back-stack entry counted when
                                // the dialog was clicked.
                                int count = getFragmentManager().getBackStackEntryCount();
                                if (count > 0) {
                                    for (int i = 0; i < count; i++) {
                                        getFragmentManager().popBackStack();

                                    }
                                }

                            }
                        }, getString(R.string.yes),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        },
                        getString(R.string.no)
                );
                break;

            case R.id.button_flare:
                // Each tool fragment is added over view_add_fragment_edit on its own back-stack
                // entry. It gets a capture of the background that includes edits already applied,
                // and its callback below swaps the result in.
                overlayMenu.setVisibility(View.INVISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.view_add_fragment_edit, FlareFragment.newInstance(this, captureBackground()))
                        .addToBackStack("FlaresFragment")
                        .commit();
                maybeShowAd();
                break;

            case R.id.button_overlay:
                // Only this button toggles overlayMenu. The texture and noise items inside it open
                // OverlayFragment with a mode string.
                overlayVisible = !overlayVisible;
                overlayMenu.setVisibility(overlayVisible ? View.VISIBLE : View.INVISIBLE);
                break;

            case R.id.button_filter:

                overlayMenu.setVisibility(View.INVISIBLE);
                FilterFragment fragment = FilterFragment.newInstance(captureBackground(), this);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right,
                                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.view_add_fragment_edit, fragment)
                        .addToBackStack("FilterFragment")
                        .commit();
                maybeShowAd();
                break;

            case R.id.button_adjust:
                overlayMenu.setVisibility(View.INVISIBLE);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right,
                                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.view_add_fragment_edit,
                                AdjustFragment.newInstance(this, captureBackground()))
                        .addToBackStack("AdjustFragment").commit();
                maybeShowAd();
                break;

            case R.id.button_edit:
                overlayMenu.setVisibility(View.INVISIBLE);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.view_add_fragment_edit,
                                ImageEditFragment.newInstance(null, this, captureBackground()))
                        .addToBackStack(ImageEditFragment.class.getSimpleName())
                        .commit();
                maybeShowAd();
                break;

            case R.id.overlay_texture:
                // Texture and noise differ only in the overlay argument, except that the texture
                // transaction sets no custom animations.
                Bundle bundle = new Bundle();
                bundle.putString("overlay", "TEXTURE");
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.view_add_fragment_edit,
                                OverlayFragment.newInstance(bundle, this, captureBackground()))
                        .addToBackStack("OverlayFragment").commit();
                maybeShowAd();
                break;

            case R.id.overlay_noise:
                bundle = new Bundle();
                bundle.putString("overlay", "NOISE");
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .add(R.id.view_add_fragment_edit,
                                OverlayFragment.newInstance(bundle, this, captureBackground()))
                        .addToBackStack("OverlayFragment").commit();
                maybeShowAd();
                break;

            case R.id.button_sticker:
                overlayMenu.setVisibility(View.INVISIBLE);
                {
                    // The first path of each of groups 1 to 8 serves as that group's cover, sent
                    // as a JSON array to StickerFragment2. Example: group 1 contributes
                    // sticker/1/1.png. Groups 1 to 8 are never empty, so get(0) finds an entry.
                    List<String> sticker = new ArrayList<>();
                    for (int i = 1; i <= 8; i++) {
                        stickerPaths = StickerRepository.stickerMap.get("sticker" + i);
                        sticker.add(stickerPaths.get(0));
                    }
                    com.google.gson.Gson g = new com.google.gson.Gson();
                    String data = g.toJson(sticker);
                    // StickerFragment2 goes into the bottom container and receives
                    // view_add_fragment_edit as the container it is given.
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                            .add(R.id.container_menu_bottom,
                                    StickerFragment2.newInstance(data, this, R.id.view_add_fragment_edit))
                            .addToBackStack(StickerFragment2.class.getSimpleName())
                            .commit();
                    maybeShowAd();
                }

                break;

            case R.id.btn_save:
                Toast.makeText(getContext(),getString(R.string.saved),Toast.LENGTH_SHORT).show();
                // Borders are switched off before the capture, so sticker frames and icons stay
                // out of the saved image.
                if (borderVisible) {
                    borderVisible = !borderVisible;
                    if (stickerView != null) {
                        stickerView.setShowBorder(borderVisible);
                    }

                }
                // Which fragment sits in the bottom container decides how many popBackStack() calls follow.
                // MenuEditIconFragment is checked again after the first call, in case
                // StickerFragment2 is now on top.
                Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                if (fm instanceof OpacityFragment) {
                    Logger.debug("binnnnn1");
                    getFragmentManager().popBackStack();
                } else if (fm instanceof MenuEditIconFragment) {
                    Logger.debug("binnnnn2");
                    getFragmentManager().popBackStack();
                    Fragment fm2 = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
                    if (fm2 instanceof StickerFragment2) {
                        getFragmentManager().popBackStack();
                    }
                } else if(fm instanceof StickerFragment2){
                    getFragmentManager().popBackStack();
                    Logger.debug("binnnnn4");
                }
                Logger.debug("binnnnn3");

                findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);
                // The sticker view is captured with the photo inside it. When the task finishes, this
                // fragment's onComplete runs.
                new SaveImageTask(getActivity(), captureStickerLayer(),
                        null, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;

            case R.id.btn_syn:
                showConfirmDialog(getString(R.string.confirm),
                        getString(R.string.would_you_like),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reset removes every sticker and shows the originally decoded
                                // photo. It also sets synced, so btn_repeat does nothing until the
                                // next edit result.
                                synced = true;
                                stickerView.removeAllStickers();
                                if (previewBitmap != null) {
                                    imageBackground.setImageBitmap(previewBitmap);
                                }
                                findView(R.id.view_menu_bottom).setVisibility(View.VISIBLE);
                                popBottomMenuFragment();
                            }
                        }, getString(R.string.yes),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        getString(R.string.no)
                );


                break;


            case R.id.btn_repeat:
                // After a reset nothing is restored, since the cache still holds a pre-reset
                // image.
                if (synced) {
                    return;
                }
                // Restore the cached image and rotate the stickers back by the last applied rotation
                Bitmap bitmapCache = ImageCache.get("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE");
                // The cache holds the background as it was before the last edit result, so this
                // undoes one step. A second press shows the same image again.
                imageBackground.setImageBitmap(bitmapCache);

                // Each case rotates by the negative angle around the pivot pair that
                // onEditFinished used for that angle. For 270 and -270 it turns by the opposite
                // quarter turn. Angles outside these six leave stickers as they are. Java's %
                // keeps the sign, so -90 stays -90 and 450 gives 90.
                if (rotation != 0.0f) {
                    for (int i = 0; i < stickerView.getStickerCount(); i++) {
                        com.xiaopo.flying.sticker.Sticker sticker = stickerView.getSticker(i);
                        if (rotation % 360 == 90) {
                            sticker.getMatrix().postRotate(-rotation, pivotY, pivotY);
                        } else if (rotation % 360 == 180) {
                            sticker.getMatrix().postRotate(-rotation, pivotX, pivotY);
                        } else if (rotation % 360 == -90) {
                            sticker.getMatrix().postRotate(-rotation, pivotX, pivotX);
                        } else if (rotation % 360 == -180) {
                            sticker.getMatrix().postRotate(-rotation, pivotX, pivotY);
                        } else if (rotation % 360 == 270) {
                            sticker.getMatrix().postRotate(+90, pivotX, pivotX);
                        } else if (rotation % 360 == -270) {
                            sticker.getMatrix().postRotate(-90, pivotY, pivotY);
                        }
                        stickerView.invalidate();
                    }
                    // Resetting means a second press restores the image but skips the sticker
                    // rotation.
                    rotation = 0.0f;
                }

                break;

            default:
                break;
        }

    }


    @Override
    public void onComplete() {
        // The count is read once, and popBackStack() is called that many times. The update_image broadcast is
        // sent only after the loop.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                getFragmentManager().popBackStack();

            }
        }
        // The broadcast goes out after the pops are queued, once per completed save.
        getContext().sendBroadcast(new Intent("update_image"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thug_life, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, every back-stack entry is popped, so the editor starts without the
        // tool or menu fragments that were open. popBackStack only queues each pop, so the count
        // re-read by the loop stays the same and one pop is queued per entry.
        restored = savedInstanceState != null;
        if (restored) {
            for (int i = 0; i < requireActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onEditText() {
        // Reached from the edit icon, which setStickerIcons offers only for text stickers, so the
        // cast holds in that flow. The current text goes to TextInputActivity under request code
        // 118.
        Intent i = new Intent(getContext(), TextInputActivity.class);
        i.putExtra("EXTRA_CURRENT_TEXT_STICKER", ((TextSticker) currentSticker).getText());
        startActivityForResult(i, 118);
    }

    @Override
    public void onViewReady() {
        // Order matters: the sticker map must exist before button_sticker reads it, views are
        // bound before listeners are set, and icons are built before any sticker is added.
        bottomMenuView = getView().findViewById(R.id.view_menu_bottom);
        initImageLoader();
        {
            Map<String, ArrayList<String>> mapStickerPaths = new HashMap<>();
            for (int i = 1; i <= STICKER_GROUP_COUNT; i++) {
                mapStickerPaths.put("sticker" + i, stickerNames(i));
            }
            StickerRepository.setStickerMap(mapStickerPaths);
        }

        bindViews();
        setListeners();
        createStickerIcons();
        // Fires on every layout pass and reloads the photo until the first click clears
        // allowPreview. The menu heights used for decoding are only known once layout has run.
        imageBackground.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (allowPreview) {
                restoreCachedImage();
            }
        });
    }

    /**
     * Pops the top back-stack entry, whatever fragment it holds.
     */
    public void popFragment() {
        getFragmentManager().popBackStack();
    }

    /**
     * Draws imageBackground at its current size into a new ARGB bitmap. The view must already be
     * laid out with a nonzero size, or createBitmap throws. The capture includes any image set by
     * earlier edit results.
     */
    public Bitmap captureBackground() {
        Bitmap bmp = Bitmap.createBitmap(imageBackground.getWidth(), imageBackground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bmp);
        imageBackground.draw(cas);
        return bmp;
    }

    public Bitmap captureStickerLayer() {
        // The sticker view is drawn with its child image_bg, so the bitmap holds the photo and its stickers.
        Bitmap bmp = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bmp);
        Logger.log(TAG, "w = " + imageBackground.getWidth());
        stickerView.draw(cas);
        return bmp;
    }

    /**
     * Last dialog built by showConfirmDialog.
     */
    private AlertDialog dialog;


    @Override
    public void onFilterApplied(Bitmap bitmap) {
        // The current background is captured before the result replaces it, giving btn_repeat one
        // step of undo. rotation is cleared because this result carries no rotation, and synced is
        // cleared so repeat works again.
        ImageCache.put("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE", captureBackground());
        imageBackground.setImageBitmap(bitmap);
        rotation = 0.0f;
        synced = false;
    }

    /**
     * Same cache, display and reset sequence as onFilterApplied, for overlay results.
     */
    @Override
    public void onOverlayApplied(Bitmap bitmap) {
        ImageCache.put("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE", captureBackground());
        imageBackground.setImageBitmap(bitmap);
        rotation = 0.0f;
        synced = false;
    }

    /**
     * Same sequence as onFilterApplied, for flare results.
     */
    @Override
    public void onFlareSaved(Bitmap bitmap) {
        ImageCache.put("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE", captureBackground());
        imageBackground.setImageBitmap(bitmap);
        rotation = 0.0f;
        synced = false;
    }

    /**
     * Same sequence as onFilterApplied, for adjust results.
     */
    @Override
    public void onResult(Bitmap bitmap) {
        ImageCache.put("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE", captureBackground());
        imageBackground.setImageBitmap(bitmap);
        rotation = 0.0f;
        synced = false;
    }


    /**
     * Keeps degrees for btn_repeat and caches the pre-edit background before showing the result.
     * It then rotates every sticker around pivots read from imageBackground.
     */
    @Override
    public void onEditFinished(Bitmap result, float degrees) {
        rotation = degrees;
        synced = false;
        ImageCache.put("bsoft.com.thuglifephoto.FILE_IMAGE_CACHE", captureBackground());
        imageBackground.setImageBitmap(result);
        pivotX = imageBackground.getPivotX();
        pivotY = imageBackground.getPivotY();

        // Rotate the stickers together with the edited image
        for (int i = 0; i < stickerView.getStickerCount(); i++) {
            com.xiaopo.flying.sticker.Sticker sticker = stickerView.getSticker(i);
            // degrees % 360 picks one of six cases, each with its own pivot pair; 270 and -270
            // turn by the opposite quarter instead. Example: 450 matches the 90 case and rotates
            // by 450, which the matrix treats as a quarter turn. An angle such as 45 matches
            // nothing, so the stickers stay put.
            if (degrees % 360 == 90) {
                sticker.getMatrix().postRotate(degrees, pivotY, pivotY);
            } else if (degrees % 360 == 180) {
                sticker.getMatrix().postRotate(degrees, pivotX, pivotY);
            } else if (degrees % 360 == -90) {
                sticker.getMatrix().postRotate(degrees, pivotX, pivotX);
            } else if (degrees % 360 == -180) {
                sticker.getMatrix().postRotate(degrees, pivotX, pivotY);
            } else if (degrees % 360 == 270) {
                sticker.getMatrix().postRotate(-90, pivotX, pivotX);
            } else if (degrees % 360 == -270) {
                sticker.getMatrix().postRotate(90, pivotY, pivotY);
            }
            stickerView.invalidate();
        }
        Logger.log(TAG, "vl = " + pivotX + "-" + pivotY);


    }

    /**
     * Built by createStickerIcons and shared by every sticker through setStickerIcons.
     */
    private com.xiaopo.flying.sticker.BitmapStickerIcon scaleIcon;
    private com.xiaopo.flying.sticker.BitmapStickerIcon closeIcon;
    private com.xiaopo.flying.sticker.BitmapStickerIcon flipIcon;
    private com.xiaopo.flying.sticker.BitmapStickerIcon editIcon;

    /**
     * The edit icon is offered only when showEdit is true, and onStickerSelected passes true only
     * for text stickers. Storage permission is checked again on every call.
     */
    private void setStickerIcons(boolean showEdit) {
        if (showEdit) {
            stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon, editIcon));
        } else {
            stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon, flipIcon));
        }
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // When either read or write permission is missing, only write permission is requested, and
        // the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        }
    }


    @Override
    public void onAssetClick(String assetPath) {
        // Asset clicks close a StickerFragment shown in view_add_fragment_edit before adding the
        // sticker. onAssetSelected adds one without popping anything.
        Fragment fm = getFragmentManager().findFragmentById(R.id.view_add_fragment_edit);
        if (fm instanceof StickerFragment) {
            getFragmentManager().popBackStack();
        }
        addStickerFromAsset(assetPath);
        setStickerIcons(false);

    }


    /**
     * Text stickers get the edit icon and keep the bottom menu. Other stickers hide the overlay and
     * bottom menus and open MenuEditIconFragment instead.
     */
    private void onStickerSelected(com.xiaopo.flying.sticker.Sticker sticker) {
        if (sticker instanceof TextSticker) {
            getFragmentManager().findFragmentByTag(TEXT_EDITOR_FRAGMENT_TAG);
            setStickerIcons(true);
            currentSticker = sticker;
            // A text sticker closes any icon edit menu left open for an earlier non-text sticker,
            // and keeps the main bottom menu.
            Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
            if (fm instanceof MenuEditIconFragment) {
                getFragmentManager().popBackStack();
            }
            if (!borderVisible) {
                borderVisible = !borderVisible;
                stickerView.setShowBorder(borderVisible);
            }
        } else {
            setStickerIcons(false);
            overlayMenu.setVisibility(View.INVISIBLE);
            findView(R.id.view_menu_bottom).setVisibility(View.INVISIBLE);
            getFragmentManager().findFragmentByTag(TEXT_EDITOR_FRAGMENT_TAG);
            // An IconThugLifeFragment in the icon container is popped before the edit menu opens.
            Fragment fm = getFragmentManager().findFragmentById(R.id.content_menu_icThugLife);
            if (fm != null) {
                if (fm instanceof IconThugLifeFragment) {
                    getFragmentManager().popBackStack();
                }
            }
            showBottomMenuFor(sticker);
            if (!borderVisible) {
                borderVisible = !borderVisible;
                stickerView.setShowBorder(borderVisible);
            }
        }

    }

    /**
     * Replaces the bottom container with a MenuEditIconFragment bound to this sticker, on a new
     * back-stack entry. Any menu already there is popped first, so repeated selections don't pile
     * up entries.
     */
    private void showBottomMenuFor(com.xiaopo.flying.sticker.Sticker sticker) {
        Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
        if (fm != null) {
            if (fm instanceof MenuEditIconFragment) {
                getFragmentManager().popBackStack();
            }
        }
        // fm was looked up before the first popBackStack() call, so this check still sees the fragment that
        // was on top at entry.
        if (fm instanceof OpacityFragment) {
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        }

        currentSticker = sticker;
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container_menu_bottom,
                        MenuEditIconFragment.newInstance(null, R.id.containerFrag, sticker)
                                .setListener(this))
                .addToBackStack(null)
                .commit();

    }

    /**
     * Pops only when MenuEditIconFragment is on top of the bottom container. Otherwise it does
     * nothing.
     */
    public void popBottomMenuFragment() {
        Fragment fm = getFragmentManager().findFragmentById(R.id.container_menu_bottom);
        if (fm instanceof MenuEditIconFragment) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Works on any sticker kind, and setOpacity from the edit menu routes here. Nothing happens
     * while no sticker is selected.
     */
    @Override
    public void onOpacityChanged(int opacity) {
        if (currentSticker != null) {
            currentSticker.setAlpha(opacity);
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextFontSelected(String textFont) {

    }

    /**
     * Zooming scales by 1.1 around getMappedCenterPoint(), and onTextZoomOut scales by 0.9. One of each leaves 0.99
     * of the size, not the original.
     */
    @Override
    public void onTextZoomIn(int value) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postScale(1.1f, 1.1f,
                    currentSticker.getMappedCenterPoint().x,
                    currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    /**
     * Moves a text sticker up by 5 pixels. onMoveUp does the same for any sticker.
     */
    @Override
    public void onTextMoveUp(int value) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(0,
                    translateYStepNegative);
            stickerView.invalidate();
        }

    }

    @Override
    public void onTextBackgroundColorSelected(String textBackgroundColor) {

    }

    @Override
    public void onLineSpacingChanged(int lineSpacing) {
        if (currentSticker instanceof TextSticker) {
            // Lines are counted by splitting on newlines. Java's split drops trailing empty
            // strings, so a text ending in a newline counts one line fewer. Example: a, newline,
            // b, newline gives 2.
            String text = ((TextSticker) currentSticker).getText();
            int lineCount = 1;
            if (!text.contains("\n")) {
                lineCount = 1;
            } else {
                String lines[] = text.split("\n");
                lineCount = lines.length;
            }
            TextPaint textPaint = ((TextSticker) currentSticker).getTextPaint();

            Rect textBounds = new Rect();

            // Height comes from the first two characters of a fixed sample, so it reflects the
            // paint's size and font, not the sticker's own text.
            textPaint.getTextBounds("aaa", 0, 2, textBounds);

            float textHeight = textBounds.height();

            // Largest spacing that still fits all lines into the sticker height
            float space = ((currentSticker.getHeight() - (lineCount * textHeight)) * 1.0f) / ((lineCount + 1) * 1.0f);
            // maxTextSize only ever grows. A cap reached on a taller sticker stays in force for
            // every sticker edited afterwards in this fragment. Example: getHeight() = 300, 3 lines and a
            // text height of 40 give (300 - 120) / 4 = 45.
            if (maxTextSize < space) {
                maxTextSize = space;
            }

            // Values at or above the running cap are ignored, leaving the spacing unchanged.
            // Accepted values are scaled to 80 percent and set as extra spacing with a multiplier
            // of 1. Example: 30 becomes 24.0, and the text is then refitted.
            if (lineSpacing >= maxTextSize) {
                return;
            }

            ((TextSticker) currentSticker).setLineSpacing(((float) (lineSpacing *
                            80) / 100)
                    , 1.0f);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }

    }

    @Override
    public void onTextColorChanged(int color) {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextColor(color);
            ((TextSticker) currentSticker).setAlpha(currentSticker.getAlpha());
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextRotateRight(int angle) {
        if (currentSticker instanceof TextSticker) {
            // Turns a text sticker 5 degrees clockwise around its current mapped center, so the
            // step stays put as the sticker moves.
            currentSticker.getMatrix().postRotate(rotateStep,
                    currentSticker.getMappedCenterPoint().x,
                    currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextMoveRight(int value) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(translateXStep, 0);
            stickerView.invalidate();
        }
    }

    @Override
    public void onMoveLeft() {
        // The onMove and onRotate handlers accept any sticker. The onText handlers act only when
        // currentSticker is a TextSticker.
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(translateXStepNegative, 0);
            stickerView.invalidate();
        }
    }

    /**
     * Builds and shows a two-button dialog and keeps it in the dialog field. A null listener for
     * either button only closes the dialog.
     */
    private void showConfirmDialog(@Nullable String title,
                                   @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener positiveListener,
                                   @NonNull String positiveButton,
                                   @Nullable DialogInterface.OnClickListener negativeListener,
                                   @NonNull String negativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, positiveListener);
        builder.setNegativeButton(negativeButton, negativeListener);
        dialog = builder.show();

    }

    @Override
    public void onTextEditorClosed() {
        getFragmentManager().findFragmentByTag(TEXT_EDITOR_FRAGMENT_TAG);
    }


    @Override
    public void onTextZoomOut(int value) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postScale(0.9f, 0.9f,
                    currentSticker.getMappedCenterPoint().x,
                    currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void onAlignRight() {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextRotateLeft(int angle) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postRotate(rotateStepNegative,
                    currentSticker.getMappedCenterPoint().x,
                    currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void onMoveDown() {
        if (currentSticker != null) {
            // Moves any sticker 5 pixels down. onTextMoveDown does the same only for text
            // stickers.
            currentSticker.getMatrix().postTranslate(0, translateYStep);
            stickerView.invalidate();
        }
    }

    @Override
    public void onAlignLeft() {
        // ALIGN_NORMAL is the start edge, which is the left for left-to-right text.
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextAlign(Layout.Alignment.ALIGN_NORMAL);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }


    @Override
    public void onMoveRight() {
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(translateXStep, 0);
            stickerView.invalidate();
        }
    }


    @Override
    public void onTextSizeChanged(int textSize) {
        if (currentSticker instanceof TextSticker) {
            // The slider value becomes the text sticker's maximum text size, and the view is
            // redrawn.
            Logger.log(TAG, "onTextSizeChanged=" + textSize);
            ((TextSticker) currentSticker).setMaxTextSize(textSize);
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextMoveDown(int value) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(0, translateYStep);
            stickerView.invalidate();
        }
    }

    @Override
    public void onMoveUp() {
        if (currentSticker != null) {
            currentSticker.getMatrix().postTranslate(0, translateYStepNegative);
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextAlphaChanged(int alpha) {
        // Sets the alpha on text stickers only. onOpacityChanged covers every sticker kind.
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setAlpha(alpha);
            stickerView.invalidate();
        }
    }

    @Override
    public void onRotateLeft() {
        if (currentSticker != null) {
            currentSticker.getMatrix().postRotate(rotateStepNegative,
                    currentSticker.getMappedCenterPoint().x,
                    currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }

    }

    @Override
    public void onTextMoveLeft(int value) {
        if (currentSticker instanceof TextSticker) {
            currentSticker.getMatrix().postTranslate(translateXStepNegative, 0);
            stickerView.invalidate();
        }
    }

    @Override
    public void onAlignCenter() {
        if (currentSticker instanceof TextSticker) {
            ((TextSticker) currentSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER);
            ((TextSticker) currentSticker).resizeText();
            stickerView.invalidate();
        }
    }

    @Override
    public void setStickerTypeface(Typeface stickerTypeface) {

        if (currentSticker instanceof TextSticker) {

            ((TextSticker) currentSticker).setTypeface(stickerTypeface);

            ((TextSticker) currentSticker).resizeText();

            stickerView.invalidate();

        }
    }

    @Override
    public void onEditMenuClosed() {
        getFragmentManager().findFragmentByTag(TEXT_EDITOR_FRAGMENT_TAG);
    }

    @Override
    public void onRotateRight() {
        if (currentSticker != null) {
            currentSticker.getMatrix().postRotate(rotateStep,
                    currentSticker.getMappedCenterPoint().x,
                    currentSticker.getMappedCenterPoint().y);
            stickerView.invalidate();
        }
    }

    @Override
    public void onTextChanged(String t) {
        if (currentSticker instanceof TextSticker) {

            ((TextSticker) currentSticker).setText(t);
            stickerView.invalidate();
        }

    }

    @Override
    public void flipDown() {
        // flipDown and flipTop both flip vertically, while flipLeft and flipRight both flip
        // horizontally. currentSticker is passed as is, even when it is null.
        stickerView.flip(currentSticker, StickerView.FLIP_VERTICALLY);
    }

    @Override
    public void flipLeft() {
        stickerView.flip(currentSticker, StickerView.FLIP_HORIZONTALLY);
    }

    @Override
    public void flipRight() {
        stickerView.flip(currentSticker, StickerView.FLIP_HORIZONTALLY);
    }

    @Override
    public void flipTop() {
        stickerView.flip(currentSticker, StickerView.FLIP_VERTICALLY);
    }

    @Override
    public void rotateLeft() {
        // Edit-menu rotations reuse the 5 degree handlers, which act on any sticker.
        onRotateLeft();
    }

    @Override
    public void rotateRight() {
        onRotateRight();
    }

    @Override
    public void setOpacity(int opacity) {
        // Forwards the menu's opacity to onOpacityChanged.
        onOpacityChanged(opacity);
    }

    @Override
    public void onAssetSelected(String assetPath) {
        // Adds the sticker without popping any fragment, unlike onAssetClick. No edit icon is
        // offered, since asset stickers are not text.
        addStickerFromAsset(assetPath);
        setStickerIcons(false);
    }

    @Override
    public void onSelected(String sticker) {
        // Treats the string as an asset path, in the form that stickerNames builds.
        onAssetSelected(sticker);
    }

}
