/*
 * Applies a theme change once image writing completes. It clears cached images, sets the
 * application's current theme from the callback's list and index, and records its name. It then
 * reloads the captured activity's preview and starts ImageCreatorService with the selected theme.
 * All state is reached through the callback's handler and its fragment.
 */
package com.ralviria.foldergallery.fragment;

import android.content.Intent;

import com.slideshow.theme.model.Theme;

import com.ralviria.foldergallery.service.ImageCreatorService;
import com.ralviria.foldergallery.util.Logger;

class ReloadRunnable implements Runnable {
    ReloadRunnable(ReloadCallback callback) {
        this.callback = callback;
    }

    final ReloadCallback callback;

    @Override
    public void run() {
        Logger.log("xxx complete deleted");
        // Cleared first so that no images cached for the previous theme remain when the preview
        // reloads.
        callback.selectListener.fragment.app.loadedImages.clear();
        // The list is a raw ArrayList, so the cast throws ClassCastException if the element is not
        // a Theme.
        callback.selectListener.fragment.app.currentTheme = (Theme) callback.list.get(callback.index);
        callback.selectListener.fragment.app.setThemeName(callback.selectListener.fragment.app.currentTheme.toString());
        callback.selectListener.fragment.previewActivity = callback.activity;
        callback.selectListener.fragment.previewActivity.reloadPreview();
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // this delayed run happens.
        Intent intent = new Intent(callback.selectListener.fragment.requireContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", callback.selectListener.fragment.app.getSelectedTheme());
        callback.selectListener.fragment.requireContext().startService(intent);
    }
}
