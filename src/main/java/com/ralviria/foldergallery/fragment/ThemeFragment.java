/*
 * Lets the user pick a slideshow theme from a horizontal list and applies it, deferring the change
 * while the app is busy. onViewReady builds a MoveThemeAdapter around a ThemeSelectHandler bound
 * to this fragment, and registers a receiver for "action_change_theme". When MyApplication.isBusy
 * is set, the handler stores the activity, themes and index in the package-visible fields and sets
 * pendingReload. Otherwise it writes images and then reloads. The receiver later consumes a
 * pending request with the same write-then-reload sequence.
 */
package com.ralviria.foldergallery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.writer.ImageWriter;
import com.slideshow.theme.model.Theme;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.adapter.MoveThemeAdapter;
import com.ralviria.foldergallery.service.ImageCreatorService;
import com.ralviria.foldergallery.util.Logger;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class ThemeFragment extends BaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a PreviewActivity.
        activity = (PreviewActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onViewReady.
        requireContext().unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewReady() {
        app = MyApplication.getInstance();
        // app is assigned first because the handler and receiver read fragment.app.
        themeAdapter = new MoveThemeAdapter(activity, new ThemeSelectHandler(this));
        recyclerView = (RecyclerView) findView(R.id.rv_themes);
        // A grid with span 1 and horizontal orientation gives a single sideways-scrolling row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(themeAdapter);
        requireContext().registerReceiver(themeReceiver, new IntentFilter("action_change_theme"));
    }

    private PreviewActivity activity;
    private MoveThemeAdapter themeAdapter;
    private RecyclerView recyclerView;
    private boolean isProcessing = false;

    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction() != null && intent.getAction().equals("action_change_theme")) {
                    // The flag is cleared before writing, so a repeated broadcast does not start a
                    // second reload for the same request.
                    if (pendingReload) {
                        pendingReload = !pendingReload;
                        PreviewActivity.currentIndex = selectedIndex;
                        // Compared by reference; if the stored theme is already current, only
                        // currentIndex changes.
                        if (themes.get(selectedIndex) != app.currentTheme) {
                            ImageWriter.write(new ThemeCallback() {
                                @Override
                                public void onComplete() {
                                    // Uses the same 500 ms delay as ReloadCallback; the Handler
                                    // binds to the Looper of the thread that calls onComplete.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.log("xxx complete deleted");
                                            app.loadedImages.clear();
                                            app.currentTheme = themes.get(selectedIndex);
                                            app.setThemeName(app.currentTheme.toString());
                                            previewActivity.reloadPreview();
                                            Intent intent = new Intent(requireContext(), ImageCreatorService.class);
                                            intent.putExtra("selected_theme", app.getSelectedTheme());
                                            requireContext().startService(intent);
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }
            }
        }
    };


    /**
     * Package-visible so ThemeSelectHandler and ReloadRunnable can write it; it is set only when a
     * selection is deferred or applied.
     */
    PreviewActivity previewActivity;
    int selectedIndex = 0;
    ArrayList<Theme> themes = new ArrayList<>();
    /**
     * True while a selection made during a busy period waits for the "action_change_theme"
     * broadcast.
     */
    boolean pendingReload = false;
    MyApplication app;

    /**
     * Passed to ImageWriter.write; both implementations here treat onComplete as the signal to
     * switch themes after a short delay.
     */
    public interface ThemeCallback {
        void onComplete();
    }

}
