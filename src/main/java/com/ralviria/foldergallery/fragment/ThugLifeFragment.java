/*
 * Shows a horizontal strip of mixed stickers built from the resource ids and names given to
 * newInstance. When names are supplied, a tap reports the tapped name to the
 * ThugLifeSelectListener. Without names, a tap opens an IconThugLifeFragment in
 * R.id.content_menu_icThugLife, given selectedItems and the icon listener. Listeners, lists and
 * containerId live only in fields, not in the arguments bundle.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.thuglife.ImageAssetAdapter;
import com.ralviria.foldergallery.thuglife.MixedStickerAdapter;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ThugLifeFragment extends BaseFragment implements MixedStickerAdapter.MixedStickerClickListener {

    private RecyclerView recyclerView;
    private List<Integer> resourceIds = null;
    /**
     * Only ever cleared in this class; this same list instance is handed to IconThugLifeFragment.
     */
    private List<String> selectedItems = new ArrayList<>();
    /**
     * newInstance overwrites this default and may set null; null sends onStickerClick to the
     * icon-fragment branch.
     */
    private List<String> stickerNames = new ArrayList<>();
    private RelativeLayout bottomBar;

    private ImageAssetAdapter.ImageAssetSelectListener iconListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thug_life_avatar, container, false);
    }

    @Override
    public void onViewReady() {
        recyclerView = getView().findViewById(R.id.thugLife_rview);
        bottomBar = getView().findViewById(R.id.sticker_bottombar);
        setupRecyclerView();
    }

    public static ThugLifeFragment newInstance(Bundle args, List<Integer> resourceIds, List<String> stickerNames, ImageAssetAdapter.ImageAssetSelectListener listener, ThugLifeSelectListener selectListener, int containerId) {
        ThugLifeFragment fragment = new ThugLifeFragment();
        fragment.resourceIds = resourceIds;
        fragment.containerId = containerId;
        fragment.setArguments(args);
        fragment.iconListener = listener;
        fragment.stickerNames = stickerNames;
        fragment.selectListener = selectListener;
        return fragment;
    }

    public interface ThugLifeSelectListener {
        void onSelected(String sticker);
    }

    /**
     * When null, taps are ignored even if sticker names are present.
     */
    private ThugLifeSelectListener selectListener = null;

    private void setupRecyclerView() {


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // resourceIds and stickerNames go to the adapter exactly as newInstance received them,
        // nulls included.
        MixedStickerAdapter adapter = new MixedStickerAdapter(getActivity(), resourceIds, stickerNames)
                .setOnStickerClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private int containerId;

    @Override
    public void onStickerClick(int position) {
        if (stickerNames != null) {
            if (selectListener != null) {
                // The position indexes stickerNames directly, so it must be less than the list's
                // size.
                selectListener.onSelected(stickerNames.get(position));
            }
        } else {
            // Positions 0, 2, 3 and 4 clear selectedItems; position 1 and higher positions leave
            // it unchanged.
            switch (position) {
                case 0:
                    selectedItems.clear();

                    break;
                case 2:
                    selectedItems.clear();

                    break;
                case 3:
                    selectedItems.clear();

                    break;
                case 4:
                    selectedItems.clear();

                    break;


                default: {

                    break;
                }
            }

            // If an IconThugLifeFragment already fills the container, the back stack is popped
            // first; popBackStack is asynchronous and runs ahead of the commit below.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.content_menu_icThugLife);
            if (fragment != null) {
                if (fragment instanceof IconThugLifeFragment) {
                    getFragmentManager().popBackStack();
                }
            }
            // The replace is not added to the back stack, so back does not restore the previous
            // content.
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_menu_icThugLife, IconThugLifeFragment.newInstance(null, selectedItems, iconListener, R.id.containerFrag)).commit();
        }

    }
}
