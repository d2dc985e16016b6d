/*
 * Lists the device's audio by title. Every audio row of external MediaStore is read, sorted by
 * title, into two parallel lists that are filled from the same cursor row. The list view shows the
 * titles, and the position of a tapped row picks the path at the same index.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

/**
 * The audio files of MediaStore by title; a tap returns the chosen file's path in extra `path`.
 */
public class SongEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves both lists empty, so the screen shows an empty list instead of
        // failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView songList = findViewById(R.id.lv_songs);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        songList.setOnItemClickListener((parent, view, position, id) -> {
            // The result reaches the caller's onActivityResult. PreviewActivity starts this screen
            // with request code 101.
            setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)));
            finish();
        });
    }
}
