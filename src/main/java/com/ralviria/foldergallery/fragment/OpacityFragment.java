/*
 * Shows a 0 to 255 opacity slider and reports user drags to an OpacityListener. Callers chain
 * setProgress and setListener before the fragment is shown. onViewReady then applies the stored
 * progress and registers for changes.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.plycold.photo.master.editor.R;

public class OpacityFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private int progress ;
    private String TAG = OpacityFragment.class.getSimpleName();
    private OpacityListener listener = null;


    private void findViews() {
        seekBar = (SeekBar) findView(R.id.btn_seek_bar);
    }

    private void setupSeekBar() {
        seekBar.setMax(255);
        // Seeding happens before the change listener is attached, so the initial value raises no
        // callback.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Only stores the value; it reaches the bar in setupSeekBar, so calling it after the view is
     * ready does not move the slider.
     */
    public OpacityFragment setProgress(int opacity){
        progress = opacity;
        return this;
    }
    public OpacityFragment setListener(OpacityListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opacity, container, false);
    }

    @Override
    public void onViewReady() {
        findViews();
        setupSeekBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check filters out programmatic changes, so only drags reach the listener.
        if(listener != null && fromUser)
            listener.onOpacityChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OpacityListener
    {
        void onOpacityChanged(int opacity);
    }
}
