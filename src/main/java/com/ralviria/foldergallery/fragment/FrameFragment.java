/*
 * Shows frame choices in a single sideways-scrolling row inside the preview screen. onAttach keeps
 * the host as a PreviewActivity. onViewReady runs once the layout exists; it builds the
 * FrameAdapter from that activity and wires it to the RecyclerView.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.adapter.FrameAdapter;
import com.plycold.photo.master.editor.R;

public class FrameFragment extends BaseFragment {
    private PreviewActivity previewActivity;
    private FrameAdapter frameAdapter;
    private RecyclerView frameRecycler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a PreviewActivity; any other host fails here
        // with a ClassCastException.
        previewActivity = (PreviewActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void onViewReady() {
        frameRecycler = (RecyclerView) findView(R.id.rvFrame);
        frameAdapter = new FrameAdapter(previewActivity);
        // A span count of 1 with horizontal orientation lays the items out as one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),1, RecyclerView.HORIZONTAL,false);
        frameRecycler.setLayoutManager(gridLayoutManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameRecycler.setAdapter(frameAdapter);
    }

}
