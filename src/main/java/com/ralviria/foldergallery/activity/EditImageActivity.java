package com.ralviria.foldergallery.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviria.foldergallery.fragment.ThugLifeEditorFragment;
import com.plycold.photo.master.editor.R;

/**
 * Hosts the photo editor for the image in extra "File_path". The editor sits on the back stack, so
 * once the editor's fragments are all popped (back confirmed, or after a save) the activity finishes.
 */
public class EditImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("File_path", getIntent().getStringExtra("File_path"));
            ThugLifeEditorFragment editor = new ThugLifeEditorFragment();
            editor.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerFrag, editor)
                    .addToBackStack(ThugLifeEditorFragment.class.getSimpleName())
                    .commit();
        }
    }
}
