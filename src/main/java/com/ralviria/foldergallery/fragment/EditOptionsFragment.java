/*
 * Shows two edit icons and forwards taps on them to the hosting PreviewActivity, one for music and
 * one for images.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralviria.foldergallery.activity.PreviewActivity;
import com.plycold.photo.master.editor.R;

public class EditOptionsFragment extends BaseFragment implements View.OnClickListener {
    private PreviewActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PreviewActivity; any other host throws ClassCastException here.
        activity = (PreviewActivity) context;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_edit_music:
                activity.editMusic();
                break;
            case R.id.iv_edit_image:
                activity.editImage();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_image, container, false);
    }

    @Override
    public void onViewReady() {
        // Registers this fragment as the click handler for both icons once the view is ready.
        findView(R.id.iv_edit_image).setOnClickListener(this);
        findView(R.id.iv_edit_music).setOnClickListener(this);
    }
}
