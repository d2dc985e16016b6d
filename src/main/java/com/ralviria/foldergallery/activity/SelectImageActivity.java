/*
 * Builds the picking screen from the state MyApplication shares. Reading the albums again clears
 * any earlier choice, and the first folder becomes the selected one. Three lists are tied together
 * by listeners, so a change in one list refreshes the lists it affects. The activity keeps no list
 * of its own: the folders, the images and the chosen images are all read from the application
 * object.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.AlbumImageAdapter;
import com.ralviria.foldergallery.adapter.FolderAdapter;
import com.ralviria.foldergallery.adapter.SelectedImageAdapter;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

/**
 * Picks the slideshow's images: the image folders of MediaStore, the chosen folder's images (a tap
 * adds one) and the chosen images (a tap on remove takes one out). Next opens PreviewActivity once at
 * least three are chosen.
 */
public class SelectImageActivity extends AppCompatActivity {
    /** Opened from a share intent. */
    public boolean fromSendIntent;
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        app = MyApplication.getInstance();
        fromSendIntent = Intent.ACTION_SEND.equals(getIntent().getAction());
        // loadAlbums empties the chosen images and the selected folder, so each new creation of
        // this screen starts the choice over.
        app.loadAlbums();
        ArrayList<String> folders = new ArrayList<>(app.getAlbums().keySet());
        TextView folderName = findViewById(R.id.tv_folder_name);
        if (!folders.isEmpty()) {
            app.setSelectedFolder(folders.get(0));
            // Bucket ids are the map keys, and the label shown is the display name of the folder's
            // first image. That image always exists, because loadAlbums adds a folder key only
            // together with an image.
            folderName.setText(app.getImagesInFolder(folders.get(0)).get(0).folderName);
        }

        AlbumImageAdapter albumAdapter = new AlbumImageAdapter(this);
        SelectedImageAdapter selectedAdapter = new SelectedImageAdapter(this, false, true);
        FolderAdapter folderAdapter = new FolderAdapter(this, folders);

        RecyclerView folderList = findViewById(R.id.rv_folders);
        folderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        folderList.setAdapter(folderAdapter);
        RecyclerView imageList = findViewById(R.id.rv_images);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(albumAdapter);
        RecyclerView selectedList = findViewById(R.id.rv_selected);
        selectedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedList.setAdapter(selectedAdapter);

        folderAdapter.setListener(name -> {
            folderName.setText(name);
            albumAdapter.notifyDataSetChanged();
        });
        albumAdapter.setListener((view, item) -> {
            selectedAdapter.notifyDataSetChanged();
            // New choices are added at the end of the list, so the last index shows the image just
            // added.
            selectedList.scrollToPosition(app.getSelectedImages().size() - 1);
        });
        // A removed image's count badge changes in the folder's grid.
        selectedAdapter.setItemClickListener((view, item) -> albumAdapter.notifyDataSetChanged());
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // The count includes repeats. The same image can be chosen more than once, which
            // raises its selectedCount each time, and every copy counts toward the three.
            if (app.getSelectedImages().size() >= 3) {
                startActivity(new Intent(this, PreviewActivity.class));
            } else {
                Toast.makeText(this, getString(R.string.atleast_three_image), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
