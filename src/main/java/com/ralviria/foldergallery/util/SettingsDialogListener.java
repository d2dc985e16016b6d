/*
 * Handles the permission-denied dialog's button by finishing the activity when its
 * PermissionListener was created with finishOnDecline set.
 */
package com.ralviria.foldergallery.util;

import android.content.DialogInterface;

class SettingsDialogListener implements DialogInterface.OnClickListener {
    final PermissionListener listener;

    SettingsDialogListener(PermissionListener permissionListener) {
        this.listener = permissionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener.finishOnDecline) {
            this.listener.activity.finish();
        }
    }
}
