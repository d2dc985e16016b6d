/*
 * Checks whether a set of runtime permissions is already held and, if it is not, starts a Dexter
 * request whose result goes to PermissionListener. A true return means everything was already
 * granted. A false return means the request is pending, and the answer arrives later through
 * PermissionCallback or the denied dialog.
 */
package com.ralviria.foldergallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class PermissionUtils {
    /**
     * Request codes that are handed back to onPermissionGranted so one callback can tell requests
     * apart.
     */
    public static final int REQUEST_STORAGE_CODE    = 10;
    public static final int REQUEST_CALL_PHONE_CODE = 15;

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Asks for read and write storage together; the caller chooses the request code, and declining
     * never finishes the activity.
     */
    public static boolean requestStoragePermission(Activity activity, PermissionCallback callback, int requestCode) {
        return requestPermissions(requestCode, activity, callback, false, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean requestCallPhonePermission(Activity activity, PermissionCallback callback) {
        return requestPermissions(REQUEST_CALL_PHONE_CODE, activity, callback, false, "android.permission.CALL_PHONE");
    }

    private static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // One missing permission fails the whole set. An empty list returns true.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Returns true if all permissions are already granted; otherwise starts the request and returns false.
    public static boolean requestPermissions(int requestCode, Activity activity, PermissionCallback callback, boolean finishOnDecline, String... permissions) {
        // Checks against the application context, so an empty permission list returns true and no
        // request is made.
        if (hasPermissions(activity.getApplicationContext(), permissions)) {
            return true;
        }

        Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(new    PermissionListener(callback, requestCode, activity, finishOnDecline))
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        Toast.makeText(activity.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
        return false;
    }

    private static final int DEFAULT_REQUEST_CODE_PLACEHOLDER = 1000;

}
