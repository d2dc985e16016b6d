/*
 * Lets the user choose how long each image is shown. onViewReady binds a vertical TimeAdapter.
 * onTimeSelected marks the row, writes the matching value from secondsPerImage into the hosting
 * PreviewActivity's timeScale, and calls applyTimeScale.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.adapter.TimeAdapter;
import com.plycold.photo.master.editor.R;

public class TimeFragment extends BaseFragment implements View.OnClickListener, TimeAdapter.OnTimeSelectedListener {

    private PreviewActivity activity;
    private TimeAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a PreviewActivity; onTimeSelected writes to
        // it.
        activity = (PreviewActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time, container, false);
    }

    /**
     * Indexed by adapter position: 0 gives 2 s, 4 gives 4 s, and 8 gives 8 s; position 9 or higher
     * throws ArrayIndexOutOfBoundsException.
     */
    private Float[] secondsPerImage = {2f, 2.5f, 3f, 3.5f, 4f, 5f, 6f, 7f, 8f};

    @Override
    public void onViewReady() {

        adapter = new TimeAdapter(getContext(), this);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_time);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public Void onTimeSelected(int position) {
        adapter.setSelectedIndex(position);
        // The time scale is set before applyTimeScale so the activity reads the new value.
        activity.timeScale = secondsPerImage[position];
        activity.applyTimeScale();
        return null;
    }
}
