/*
 * Shows an opacity slider built on DiscreteSeekBar and passes user-made changes to a
 * SeekBarListener. The slider ranges from 20 to 255 and starts at 255. It also keeps a selected
 * value for the caller, using -1 when none has been set. The slider exists only after
 * onViewCreated runs initViews, so setValue must wait until then.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.plycold.photo.master.editor.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SeekBarFragment extends OptionFragment {
    /**
     * -1 means nothing chosen; TYPE_FIRST and TYPE_SECOND are the values defined here, though
     * setSelected accepts any int.
     */
    private int selected = -1;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    private DiscreteSeekBar seekBar;
    private SeekBarFragment.SeekBarListener listener;
    private String TAG = SeekBarFragment.class.getSimpleName();

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the visibility field inherited from OptionFragment before the layout is inflated.
        visibility = View.GONE;
        return inflater.inflate(R.layout.my_seekbar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void setValue(int progress) {
        // This is a programmatic change, so the listener below is not called for it.
        seekBar.setProgress(progress);
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSelected() {
        return this.selected;
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_label)).setText(getString(R.string.opacity));
        seekBar = view.findViewById(R.id.seekbar);
        seekBar.setMax(255);
        // With a minimum of 20, the lowest value the listener can receive is 20 of 255.
        seekBar.setMin(20);
        seekBar.setProgress(255);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (SeekBarFragment.this.listener != null && fromUser) {
                    SeekBarFragment.this.listener.onValueChanged(value);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        // An empty click listener makes the root clickable, so taps on it are consumed instead of
        // reaching views beneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public SeekBarFragment setListener(SeekBarFragment.SeekBarListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SeekBarListener {
        void onValueChanged(int value);
    }
}
