/*
 * Shows a wait dialog that the user cannot dismiss. onCreateDialog removes the title and
 * background, blocks cancelling from outside taps, and swallows the back and search keys.
 * onCreateView supplies the content, a text view set to the "please wait" string. Since no user
 * action closes it, the dialog stays until the code that showed it dismisses it.
 */
package com.ralviria.foldergallery.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.plycold.photo.master.editor.R;

public class ProgressDialogFragment extends DialogFragment {
    public static final String       TAG = ProgressDialogFragment.class.getSimpleName();
    
    /**
     * Attaches an empty argument bundle; nothing is read back from it.
     */
    public static ProgressDialogFragment newInstance() {
        
        Bundle args = new Bundle();
        
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, so this runs before the dialog
        // receives the fragment's view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes BACK and SEARCH, so the dialog never acts on them; every
                // other key falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not resolved against the
        // container; the dialog's window hosts the view.
        View view = inflater.inflate(R.layout.fragment_progress_dialog, null, false);
        ((TextView)view.findViewById(R.id.crop_tv)).setText(R.string.please_wait);
        return view;
    }
}
