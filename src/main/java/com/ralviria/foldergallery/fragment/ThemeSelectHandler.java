/*
 * Handles theme taps from MoveThemeAdapter for a ThemeFragment. When the app is idle, it drops any
 * pending request and, if the tapped theme differs from the current one, starts ImageWriter.write
 * with a ReloadCallback. When the app is busy, it stores the request on the fragment for its
 * broadcast receiver to apply later.
 */
package com.ralviria.foldergallery.fragment;

import com.media.writer.ImageWriter;
import com.slideshow.theme.model.Theme;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.adapter.MoveThemeAdapter;
import com.ralviria.foldergallery.util.Logger;

import java.util.ArrayList;

class ThemeSelectHandler implements MoveThemeAdapter.ThemeSelectListener {

    ThemeSelectHandler(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    final ThemeFragment fragment;

    @Override
    public void onThemeSelect(PreviewActivity activity, int index, ArrayList<Theme> themes) {
       if (!MyApplication.isBusy) {
           Logger.log("xxx 111111111111111111111111");
           // A direct selection supersedes any deferred one, so the receiver will not apply an
           // older request.
           fragment.pendingReload = false;
           PreviewActivity.currentIndex = index;
           // Reference comparison: tapping the current theme updates only the index.
           if (themes.get(index) != fragment.app.currentTheme) {
                ImageWriter.write(new ReloadCallback(this, themes, index, activity));
           }
       } else {
           Logger.log("xxx 2222222222222222222222222");
           // Each busy-time tap overwrites the stored request, so only the last one is applied.
           fragment.pendingReload = true;
           fragment.previewActivity = activity;
           fragment.themes = themes;
           fragment.selectedIndex = index;
       }
    }
}
