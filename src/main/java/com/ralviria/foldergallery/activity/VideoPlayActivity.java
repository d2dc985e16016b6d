/*
 * Plays one video from two string extras, with playback starting as soon as the screen is created.
 * A MediaController gives pause and seek controls, and the toolbar arrow leaves the screen the
 * same way as the system back key.
 */
package com.ralviria.foldergallery.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.plycold.photo.master.editor.R;

/**
 * Plays the video at extra PATH, titled with extra NAME_FILE.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("NAME_FILE"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // Handing the arrow to onBackPressed keeps the arrow and the system back key on one exit
        // path.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("PATH"));
        videoView.start();
    }
}
