/*
 * Sets up the start screen. Storage access is requested on every creation, and each of the two
 * buttons opens its own activity with a plain intent that carries no extras.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviria.foldergallery.util.PermissionUtils;
import com.plycold.photo.master.editor.R;

/**
 * Launcher: asks for the storage permission, then offers the slideshow maker and the studio.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The result callback is empty, and the buttons below are wired without waiting for it, so
        // both work before any answer arrives.
        PermissionUtils.requestStoragePermission(this, requestCode -> { }, PermissionUtils.REQUEST_STORAGE_CODE);
        findViewById(R.id.btn_make_slideshow).setOnClickListener(v -> startActivity(new Intent(this, SelectImageActivity.class)));
        findViewById(R.id.btn_studio).setOnClickListener(v -> startActivity(new Intent(this, StudioActivity.class)));
    }
}
