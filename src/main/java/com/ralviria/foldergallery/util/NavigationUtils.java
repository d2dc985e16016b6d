package com.ralviria.foldergallery.util;

import android.content.Intent;
import android.view.View;

public class NavigationUtils {

    /** Starts the intent from the context of the given view (its activity). */
    public static void navigateTo(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}
