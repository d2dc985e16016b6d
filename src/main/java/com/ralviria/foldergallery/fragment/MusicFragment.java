/*
 * Offers a single tappable view that opens SongEditActivity to choose music.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralviria.foldergallery.activity.SongEditActivity;
import com.plycold.photo.master.editor.R;

public class MusicFragment extends BaseFragment implements View.OnClickListener {
    private View musicView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_music:
                // Request code 101 marks this launch, so its result comes back to this fragment
                // tagged with 101.
                startActivityForResult(new Intent(getContext(), SongEditActivity.class), 101);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music,container,false);
    }

    @Override
    public void onViewReady() {
        // Bound here, once the layout exists, since findView needs the inflated view.
        findView(R.id.view_music).setOnClickListener(this);
    }
}
