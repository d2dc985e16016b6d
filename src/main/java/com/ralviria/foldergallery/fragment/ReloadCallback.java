/*
 * Completion callback handed to ImageWriter.write that carries the theme list, chosen index and
 * preview activity; on completion it schedules a ReloadRunnable 500 ms later to switch the app to
 * that theme.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Handler;

import com.ralviria.foldergallery.activity.PreviewActivity;

import java.util.ArrayList;

class ReloadCallback implements ThemeFragment.ThemeCallback {
    ReloadCallback(ThemeSelectHandler selectListener, ArrayList list, int index, PreviewActivity activity) {
        this.selectListener = selectListener;
        this.list = list;
        this.index = index;
        this.activity = activity;
    }

    final ThemeSelectHandler selectListener;
    final ArrayList list;
    final int index;
    final PreviewActivity activity;

    @Override
    public void onComplete() {
        // The no-argument Handler binds to the calling thread's Looper, so onComplete must run on
        // a thread that has one.
        new Handler().postDelayed(new ReloadRunnable(this), 500);
    }
}
