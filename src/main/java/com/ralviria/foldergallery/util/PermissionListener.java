/*
 * Receives the Dexter result for a multi-permission request started by PermissionUtils. It passes
 * the stored request code back to the callback when every permission was granted. If any
 * permission is refused, it shows a permission-denied dialog whose button handler can finish the
 * activity.
 */
package com.ralviria.foldergallery.util;

import android.app.Activity;

import com.bsoft.core.DialogHelper;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

final class PermissionListener implements MultiplePermissionsListener {
    final PermissionUtils.PermissionCallback callback;
    final int             requestCode;
    final Activity        activity;
    final boolean         finishOnDecline;

    PermissionListener(PermissionUtils.PermissionCallback callback, int requestCode, Activity activity, boolean finishOnDecline) {
        this.callback        = callback;
        this.requestCode     = requestCode;
        this.activity        = activity;
        this.finishOnDecline = finishOnDecline;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Continues straight to the system prompt without showing any rationale of its own.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            PermissionUtils.PermissionCallback permissionCallback = this.callback;
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted(this.requestCode);
                return;
            }
                // With no callback set, a full grant ends here silently and no dialog is shown.
                return;
        }
        DialogHelper.showPermissionDeniedDialog(this.activity, 1000, new SettingsDialogListener(this));
    }
}
