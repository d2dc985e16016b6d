package com.ralviria.foldergallery.custom;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogFactory {

    /**
     * A spinner dialog with the message that the user cannot cancel; the caller shows and dismisses it.
     */
    public static ProgressDialog create(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
