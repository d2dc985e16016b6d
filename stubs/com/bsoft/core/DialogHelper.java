// Stand-in for com.bsoft.core.DialogHelper (the maker's helper library, not served by any registry):
// opens another app's store page, and shows the "permission denied" dialog.
package com.bsoft.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogHelper {

    /** Opens the store page of the app with the given package name. */
    public static void openApp(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * Tells the user that a needed permission was denied; its only button calls the listener.
     * The request code is the one the caller reserves for this dialog; this dialog starts nothing with it.
     */
    public static void showPermissionDeniedDialog(Activity activity, int requestCode, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission denied")
                .setMessage("The app cannot work without the requested permissions. You can grant them in the app settings.")
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
    }
}
