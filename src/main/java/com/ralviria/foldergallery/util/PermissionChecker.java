package com.ralviria.foldergallery.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.plycold.photo.master.editor.R;

/**
 * Class used to check permissions for storage.
 */
@SuppressLint("NewApi")
public class PermissionChecker {

    /**
     * Permissions array for dialog request
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * This key is written as false once the user confirms the rationale dialog.
     */
    private static final String PREF_KEY_PERMISSION_CHECK = "marshmallow_permission_check";

    private Context context;

    private SharedPreferences preferences;

    private PermissionChecker() {

    }

    /**
     * Constructor
     * @param context context to be used
     */
    public PermissionChecker(Context context) {
        this.context = context;
        // This uses the default shared preferences, not the named file in PreferenceUtils.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Method to check if storage permission is needed (that means Android >= 6 and no
     * permission already granted)
     *
     * @return true if storage permission is needed
     */
    public boolean needsPermission() {
        // Runtime permissions start at API 23, so older devices always get false. Only the write
        // permission is checked, though both are requested.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method to show rationale dialog for permission check
     */
    public void showPermissionDialog() {
        // The dialog can't be cancelled, so the OK button is the only way out, and it always
        // starts the request.
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_check_title)
                .setMessage(R.string.permission_check_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestStoragePermission();
                        // commit() writes synchronously on the UI thread, unlike the apply() calls
                        // in PreferenceUtils.
                        preferences.edit().putBoolean(PREF_KEY_PERMISSION_CHECK, false).commit();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The context passed to the constructor must be an Activity, or this cast throws
     * ClassCastException. The result arrives in that activity's onRequestPermissionsResult with
     * request code 1.
     */
    private void requestStoragePermission() {
        ((Activity) context).requestPermissions(PERMISSIONS, 1);
    }

}
