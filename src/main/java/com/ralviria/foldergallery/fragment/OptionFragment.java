package com.ralviria.foldergallery.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the option panels shown over the editor.
 */
public class OptionFragment extends Fragment {
    /**
     * Visibility a panel chooses when it creates its view; VISIBLE unless the panel sets it.
     */
    protected int visibility = View.VISIBLE;
}
