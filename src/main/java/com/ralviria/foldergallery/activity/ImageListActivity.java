package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.ImageListAdapter;
import com.ralviria.foldergallery.adapter.touch.ItemTouchCallback;
import com.plycold.photo.master.editor.R;

/**
 * The chosen images: drag a row's handle to reorder them, remove them (never below three), or edit
 * one in EditImageActivity. In a grid the rows are not swiped away.
 */
public class ImageListActivity extends AppCompatActivity implements ImageListAdapter.OnImageSelectedListener, ImageListAdapter.OnStartDragListener {
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        ImageListAdapter adapter = new ImageListAdapter(this, this, this);
        RecyclerView recyclerView = findViewById(R.id.rv_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onImageSelected(int position, String path) {
        startActivity(new Intent(this, EditImageActivity.class).putExtra("File_path", path));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // A drag reorders the chosen images, so the preview builds its frames again.
        MyApplication.imageListChanged = true;
        touchHelper.startDrag(viewHolder);
    }
}
