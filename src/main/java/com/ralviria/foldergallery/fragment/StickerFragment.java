/*
 * Shows stickers in a grid with an exit button. newInstance supplies the sticker list and the
 * click listener, which go straight to StickerAssetAdapter. onViewCreated finds the views and then
 * builds the adapter, in that order since the adapter needs the grid.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.ralviria.foldergallery.theme.StickerAssetAdapter;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class StickerFragment extends BaseFragment implements View.OnClickListener {

    private GridView stickerGrid;
    /**
     * Starts empty and is replaced by the list from newInstance.
     */
    private ArrayList<String> stickers = new ArrayList<>();
    private StickerAssetAdapter.StickerAssetClickListener listener = null;

    public static StickerFragment newInstance(Bundle extras, ArrayList<String> stickers, StickerAssetAdapter.StickerAssetClickListener listener) {
        StickerFragment icon = new StickerFragment();
        icon.listener = listener;
        icon.stickers = stickers;
        icon.setArguments(extras);
        return icon;
    }

    private void setupAdapter() {
        // Taps on grid items go to the listener from newInstance, not to this fragment.
        StickerAssetAdapter adapter = new StickerAssetAdapter(getActivity(), stickers).setItemClickListener(listener);
        stickerGrid.setAdapter(adapter);
    }

    private void initViews() {
        stickerGrid = getView().findViewById(R.id.sticker_gridview);
        getView().findViewById(R.id.btn_icon_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the exit button is bound to this handler, so every click here pops the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupAdapter();
    }

    /**
     * Left empty; setup runs in onViewCreated.
     */
    @Override
    public void onViewReady() {

    }
}
