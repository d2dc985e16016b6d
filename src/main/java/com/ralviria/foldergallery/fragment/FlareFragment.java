/*
 * Lets the user lay a flare effect over a photo and render it into a new bitmap. newInstance hands
 * in the source bitmap and the save listener. onViewCreated then prepares folders, finds the
 * views, shows the photo and fills the flare list, in that order because the later steps need the
 * views. Picking a flare loads its group into flareView at the current alpha, and flareView is
 * resized to the photo's drawn rectangle whenever its size changes. Saving stretches the flare
 * layer over a copy of the source and passes the copy to the listener.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.adapter.FlareAdapter;
import com.ralviria.foldergallery.custom.flares.FlareGroupAdapter;
import com.ralviria.foldergallery.custom.flares.FlareItem;
import com.ralviria.foldergallery.custom.flares.FlareView;
import com.ralviria.foldergallery.custom.flares.TagImageView;
import com.ralviria.foldergallery.util.FileConstants;
import com.plycold.photo.master.editor.R;

public class FlareFragment extends Fragment implements FlareView.SizeChangedListener, FlareAdapter.OnFlareSelectedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Flare opacity on the seek bar's 0 to 100 scale; kept here so a newly chosen flare group gets
     * the value the slider shows.
     */
    private int alpha = 100;
    private AppCompatSeekBar alphaSeekBar;
    private FlareAdapter flareAdapter;
    private FlareGroupAdapter flareGroups;
    private RecyclerView flaresRecycler;
    private FlareView flareView;
    private TagImageView photoView;
    private String TAG = FlareFragment.class.getSimpleName();
    private OnFlareSaveListener listener;
    private Bitmap sourceBitmap = null;

    private void setupFlaresList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        flaresRecycler.setLayoutManager(layoutManager);
        // The adapter reads flares from FileConstants.FLARE_PATH and reports taps to
        // onFlareSelected; setListener returns the adapter itself, so the chained result is what
        // gets stored.
        flareAdapter = new FlareAdapter(getActivity(), FileConstants.FLARE_PATH).setListener(this);
        flaresRecycler.setAdapter(flareAdapter);
    }

    private void initViews() {
        alphaSeekBar = getView().findViewById(R.id.flares_seekbar);
        flaresRecycler = getView().findViewById(R.id.flares_rview);
        flareView = getView().findViewById(R.id.flare_view);
        photoView = getView().findViewById(R.id.flare_image);
        getView().findViewById(R.id.btn_flares_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_flares_save).setOnClickListener(this);
        alphaSeekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        // SRC_IN keeps the progress drawable's shape and alpha but paints it white.
        alphaSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        alphaSeekBar.setMax(100);
        alphaSeekBar.setProgress(alpha);
        // Registered after setProgress, so seeding the bar with alpha fires no onProgressChanged
        // before any flare is loaded.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        flareView.setSizeChangedListener(this);
        // Must exist before the first onFlareSelected, which looks up groups here by list
        // position.
        flareGroups = new FlareGroupAdapter(getActivity());
    }

    private void showImage() {
        photoView.setImageBitmap(sourceBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_flares_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case R.id.btn_flares_save:
                // A mutable ARGB_8888 copy is needed because Canvas can only draw into a mutable
                // bitmap, and it leaves sourceBitmap untouched.
                Bitmap output = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(output);
                Bitmap flare = flareView.getBitmap();
                if (flare != null && !flare.isRecycled()) {
                    // A null source rectangle takes the whole flare bitmap, and the destination is
                    // the full source size, so the on-screen layer is rescaled to image pixels; a
                    // 540x720 flare layer over a 1080x1440 source is drawn at twice its size.
                    canvas.drawBitmap(flare, null, new RectF(0.0f, 0.0f, (float) sourceBitmap.getWidth(), (float) sourceBitmap.getHeight()), null);
                }
                // The copy must be a new, live bitmap; without a listener nothing is delivered and
                // the fragment stays open.
                if (output != sourceBitmap && output != null && !output.isRecycled()) {
                    if (listener != null) {
                        listener.onFlareSaved(output);
                        getActivity().getSupportFragmentManager().popBackStack();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flares, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Runs for programmatic and user changes alike and updates the group on flareView right
        // away.
        alpha = value;
        flareView.setGroupAlpha(alpha);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FileConstants.prepareFolders();
        initViews();
        showImage();
        setupFlaresList();
    }

    public static FlareFragment newInstance(OnFlareSaveListener onFlareSaved, Bitmap sourceBitmap) {
        FlareFragment icon = new FlareFragment();
        icon.listener = onFlareSaved;
        icon.sourceBitmap = sourceBitmap;
        return icon;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resize the flare layer to the drawn image bounds once layout has settled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the posted task fires, 100 ms after the size change, so it
                // sees the fields as they are then.
                if (FlareFragment.this.flareView != null && FlareFragment.this.photoView != null) {
                    FlareFragment.this.photoView.invalidate();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) FlareFragment.this.flareView.getLayoutParams();
                    if (params != null) {
                        RectF rect = FlareFragment.this.photoView.getDrawImageRect();
                        // Adding 0.5 before the int cast rounds to the nearest pixel: a drawn
                        // height of 719.6 becomes 720.1 and then 720 instead of 719.
                        params.height = (int) (rect.height() + 0.5f);
                        params.width = (int) (rect.width() + 0.5f);
                        FlareFragment.this.flareView.setLayoutParams(params);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onFlareSelected(int previous, int newPosition) {
        // newPosition indexes the same order the adapter shows.
        flareView.setFlareGroup(flareGroups.getGroup(newPosition).getFlareGroup());
        // The alpha is applied again after swapping groups so the new group matches the slider.
        flareView.setGroupAlpha(alpha);
        // Both the previously chosen row and the newly chosen row are redrawn.
        flareAdapter.refreshItem(previous);
        flareAdapter.refreshItem(newPosition);
    }

    /**
     * Receives the composed bitmap, which is always a copy distinct from the source passed to
     * newInstance.
     */
    public interface OnFlareSaveListener {
        void onFlareSaved(Bitmap bitmap);
    }
}
