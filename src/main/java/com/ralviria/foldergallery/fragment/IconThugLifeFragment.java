/*
 * Shows a horizontal strip of image assets to pick from. newInstance supplies the asset list and
 * the selection listener, and onViewReady finds the list view and builds the adapter from them, so
 * both must be set through newInstance before the view is ready.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.thuglife.ImageAssetAdapter;
import com.plycold.photo.master.editor.R;

import java.util.List;

public class IconThugLifeFragment extends BaseFragment implements ImageAssetAdapter.ImageAssetSelectListener {

    private RecyclerView iconRecycler;
    private RelativeLayout bottomBar;
    /**
     * Asset names passed straight to ImageAssetAdapter; null unless newInstance supplied them.
     */
    private List<String> items = null;
    /**
     * Stays null unless supplied; while null, the adapter gets no selection callback.
     */
    private ImageAssetAdapter.ImageAssetSelectListener listener = null;
    private int containerId;

    public static IconThugLifeFragment newInstance(Bundle extras, List<String> images, ImageAssetAdapter.ImageAssetSelectListener assetSelectListener, int containerId) {
        IconThugLifeFragment icon = new IconThugLifeFragment();
        icon.items = images;
        icon.containerId = containerId;
        icon.listener = assetSelectListener;
        icon.setArguments(extras);
        return icon;
    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        iconRecycler.setLayoutManager(layoutManager);
        // The adapter gets the listener from newInstance, not this fragment, so taps are reported
        // there.
        ImageAssetAdapter adapter = new ImageAssetAdapter(getActivity(), items).setOnAssetSelectedListener(listener);
        iconRecycler.setAdapter(adapter);
    }

    /**
     * Left empty; this fragment implements the interface but setupAdapter never registers it with
     * the adapter, so taps do not reach this method through that route.
     */
    @Override
    public void onAssetSelected(String asset) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icon_thug_life, container, false);
    }

    @Override
    public void onViewReady() {
        iconRecycler = getView().findViewById(R.id.iconThugLife_rview);
        bottomBar = getView().findViewById(R.id.icThugLife_bottombar);
        setupAdapter();
    }
}
