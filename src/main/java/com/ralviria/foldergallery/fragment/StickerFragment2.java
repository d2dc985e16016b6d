/*
 * Shows a horizontal list of sticker categories and opens the chosen category's stickers.
 * newInstance stores the container view id and a JSON array of icon strings in the arguments, and
 * keeps the click listener as a plain field. onViewCreated finds the views, parses the JSON into
 * iconList, and binds a StickerAdapter that reports taps back here. onStickerSelected copies the
 * matching group from StickerRepository, then adds a StickerFragment into the stored container on
 * the back stack, passing the listener on.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralviria.foldergallery.adapter.StickerAdapter;
import com.ralviria.foldergallery.theme.StickerAssetAdapter;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.util.StickerRepository;
import com.plycold.photo.master.editor.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StickerFragment2 extends BaseFragment implements StickerAdapter.OnStickerSelectedListener {
    private RecyclerView                         recyclerView;
    /**
     * The adapter's backing list; it is cleared and refilled in place, so the adapter keeps the
     * same instance.
     */
    private ArrayList<String>                    iconList             = new ArrayList<>();
    private RelativeLayout                       bottomBar;
    /**
     * Not stored in the Bundle, so a fragment recreated from its arguments has it null until
     * setListener is called again.
     */
    private StickerAssetAdapter.StickerAssetClickListener listener;
    /**
     * Read from the arguments in setupRecyclerView; onStickerSelected adds the sticker fragment
     * into this container.
     */
    private int                                  viewId;
    private static final String                  KEY_VIEW_ID = "key_view_id";
    private static final String                  KEY_LIST_ICON = "key_list_icon";
    
    @Override
    public void onViewReady() {
    }
    
    public static StickerFragment2 newInstance(String json, StickerAssetAdapter.StickerAssetClickListener listener, int viewId) {
        Bundle          args     = new Bundle();
        StickerFragment2 fragment = new StickerFragment2();
        fragment.setListener(listener);
        args.putInt(KEY_VIEW_ID, viewId);
        args.putString(KEY_LIST_ICON, json);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Needs recyclerView from findViews, which onViewCreated calls first.
     */
    private void setupRecyclerView() {
        viewId = getArguments().getInt(KEY_VIEW_ID);
        String         json     = getArguments().getString(KEY_LIST_ICON);
        // The anonymous TypeToken subclass keeps the erased ArrayList<String> type, so Gson builds
        // a list of strings; e.g. a two-element JSON array gives two entries.
        Type           type     = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> list = new Gson().fromJson(json, type);
        // Gson returns null for null JSON; in that case iconList keeps its current contents.
        if (list != null) {
            iconList.clear();
            iconList.addAll(list);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        StickerAdapter adapter = new StickerAdapter(getActivity(), iconList)
                                         .setListener(this);
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * getView is non-null only after onCreateView returns, which holds when this is called from
     * onViewCreated.
     */
    private void findViews() {
        recyclerView = getView().findViewById(R.id.sticker_rview);
        bottomBar = getView().findViewById(R.id.sticker_bottombar);
    }
    
    @Override
    public void onStickerSelected(int stickerIndex) {
        ArrayList<String> listIconMain = new ArrayList<>();
        // Maps a zero-based position to a one-based key: position 0 reads "sticker1" and position
        // 7 reads "sticker8". Any other position leaves listIconMain empty, yet a StickerFragment
        // is still opened with it.
        switch (stickerIndex + 1) {
        case 1:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker1").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker1").get(j));
            }
            break;
        case 2:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker2").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker2").get(j));
            }
            break;
        case 3:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker3").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker3").get(j));
            }
            break;
        case 4:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker4").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker4").get(j));
            }
            break;
        case 5:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker5").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker5").get(j));
            }
            break;
        case 6:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker6").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker6").get(j));
            }
            break;
        case 7:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker7").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker7").get(j));
            }
            break;
        case 8:
            listIconMain.clear();
            for (int j = 0; j < StickerRepository.stickerMap.get("sticker8").size(); j++) {
                listIconMain.add(StickerRepository.stickerMap.get("sticker8").get(j));
            }
            break;
        default:
            break;
        }
        Logger.log("xxx mIconListener: " + (listener == null));
        // add, not replace, keeps the category list underneath; the back stack entry, named after
        // StickerFragment, lets back remove only the added fragment.
        getFragmentManager().beginTransaction().add(viewId, StickerFragment.newInstance(null, listIconMain, listener)).addToBackStack(StickerFragment.class.getSimpleName()).commit();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        setupRecyclerView();
    }
    
    /**
     * Valid only after findViews has run; before that, bottomBar is null.
     */
    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }
    
    /**
     * newInstance calls this before the fragment is attached; the listener is later handed to each
     * StickerFragment opened.
     */
    public void setListener(StickerAssetAdapter.StickerAssetClickListener listener) {
        this.listener = listener;
    }
}
