/*
 * Previews an image overlay on the GPU and, on save, renders it onto the source bitmap.
 * newInstance supplies the listener, the source bitmap and arguments whose "overlay" entry picks
 * the TEXTURE or NOISE set. onViewCreated prepares folders and cache, finds the views and puts the
 * source into gpuView; it then loads the chosen set into the list and previews its first entry.
 * Picking an entry or moving the 0 to 100 slider rebuilds or retunes the preview filter through
 * the shared opacity value. Saving builds a fresh filter at that opacity, applies it to the full
 * source bitmap and hands the result to the listener.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bstech.filter.listener.OnFilterResult;
import com.bstech.filter.gpu.FilterFactory;
import com.bstech.filter.gpu.GPUImageView;
import com.bstech.filter.gpu.OverlayBase;
import com.bstech.filter.gpu.OverlayItem;
import com.bstech.filter.gpu.OverlayProvider;
import com.bstech.filter.gpu.OverlaySource;
import com.bstech.filter.gpu.core.OverlayFilterBuilder;
import com.ralviria.foldergallery.adapter.OverlayAdapter;
import com.ralviria.foldergallery.util.FileConstants;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class OverlayFragment extends BaseFragment implements View.OnClickListener, OverlayAdapter.OnOverlaySelectedListener, SeekBar.OnSeekBarChangeListener {

    private int alpha = 225;
    private AppCompatSeekBar seekBar;
    private RecyclerView recycler;
    private OverlayAdapter adapter;
    private ArrayList<OverlayBase> overlays;
    private OverlayItem overlayItem;
    private Bitmap sourceBitmap, resultBitmap;
    private Bitmap overlayBitmap;
    private OverlayListener listener;
    private RelativeLayout container;
    private GPUImageView gpuView;
    private OverlaySource overlaySource;
    private String overlayName;
    /**
     * Overlay strength from 0 to 1, shared by the slider, item selection and save; 0.4 matches the
     * slider's starting position of 40.
     */
    private float opacity = 0.4f;

    public static OverlayFragment newInstance(Bundle extras, OverlayListener overlayListener, Bitmap sourceBitmap) {
        OverlayFragment icon = new OverlayFragment();
        icon.listener = overlayListener;
        icon.sourceBitmap = sourceBitmap;
        icon.setArguments(extras);
        return icon;
    }

    private void applyOverlay() {
        // Reads the overlay set name from the arguments given to newInstance.
        overlayName = getArguments().getString("overlay", null);
        if ("TEXTURE".equals(overlayName)) {
            overlaySource = new OverlaySource(getActivity(), 5);
            setupOverlays(overlaySource);
        } else if ("NOISE".equals(overlayName)) {
            overlaySource = new OverlaySource(getActivity(), 6);
            setupOverlays(overlaySource);
        }
        // The first entry is previewed at once; entries are cast to OverlayItem, so the provider
        // must return that type.
        overlayItem = (OverlayItem) overlays.get(0);
        overlayBitmap = overlayItem.getBitmap();
        gpuView.setFilter(FilterFactory.createFilter(getActivity(),
                overlayItem.getFilterType(), overlayBitmap));
        // 0.4 is the same starting value as opacity and the slider's 40 of 100.
        gpuView.getFilter().setOpacity(0.4f);
        gpuView.requestRender();
    }

    private void initViews() {
        recycler = getView().findViewById(R.id.overlay_recycler);
        seekBar = getView().findViewById(R.id.overlay_seekbar);
        gpuView = getView().findViewById(R.id.img_overlay_gpu);
        container = getView().findViewById(R.id.container_overlay);
        getView().findViewById(R.id.btn_overlay_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_overlay_save).setOnClickListener(this);
        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekBar.setMax(100);
        seekBar.setProgress(40);
        // Registered after setProgress(40), so the starting value fires no callback.
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void showImage() {
        gpuView.setImage(sourceBitmap);
    }

    @Override
    public void onSelected(int previous, int newPosition) {
        // newPosition indexes overlays, the same list given to the adapter, so list positions and
        // entries match.
        overlayItem = (OverlayItem) overlays.get(newPosition);
        overlayBitmap = overlayItem.getBitmap();
        gpuView.setFilter(FilterFactory.createFilter(getActivity(),
                overlayItem.getFilterType(), overlayBitmap));
        // Uses the current slider value, so the chosen strength carries over to the new overlay.
        gpuView.getFilter().setOpacity(opacity);
        gpuView.requestRender();
    }

    /**
     * Takes the rendered bitmap; the listener is told and the fragment closed only when it is a
     * new, live bitmap and a listener is set.
     */
    protected void onSaved(Bitmap output) {
        if (output != sourceBitmap && output != null && !output.isRecycled()) {
            if (listener != null) {
                listener.onOverlayApplied(output);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    public interface OverlayListener {
        void onOverlayApplied(Bitmap result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_overlay_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case R.id.btn_overlay_save:
                // Builds its own filter rather than reusing the preview's, and applies it to
                // sourceBitmap itself; the result arrives through the callback and goes to
                // onSaved.
                OverlayFilterBuilder overlayFilterBuilder = FilterFactory.createFilter(getActivity(),
                        overlayItem.getFilterType(), overlayBitmap);
                overlayFilterBuilder.setOpacity(opacity);
                FilterFactory.applyFilter(sourceBitmap, overlayFilterBuilder, new OnFilterResult() {
                    @Override
                    public void onFiltered(Bitmap bitmap) {
                        onSaved(bitmap);
                    }
                });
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
        return inflater.inflate(R.layout.fragment_overlay, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The guard skips updates until applyOverlay has set a filter; after that, progress 65
        // gives opacity 0.65.
        if (gpuView.getFilter() != null) {
            opacity = progress / 100f;
            gpuView.getFilter().setOpacity(opacity);
            gpuView.requestRender();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FileConstants.prepareFolders();
        FileConstants.prepareCache();
        initViews();
        showImage();
        applyOverlay();
    }

    /**
     * Entries are read from the overlaySource field, which each caller sets to the same object it
     * passes in, for indexes 0 to count - 1.
     */
    private void setupOverlays(OverlayProvider overlayProvider) {
        int count = overlayProvider.getCount();
        overlays = new ArrayList();
        for (int i = 0; i < count; i++) {
            overlays.add(overlaySource.getOverlay(i));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        adapter = new OverlayAdapter(getContext(), overlays).setListener(this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Left empty; the setup runs in onViewCreated instead.
     */
    @Override
    public void onViewReady() {

    }
}
