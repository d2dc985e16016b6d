package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.EditorPagerAdapter;
import com.ralviria.foldergallery.service.ImageCreatorService;
import com.plycold.photo.master.editor.R;

/**
 * Plays the slideshow preview: MyApplication.loadedImages one after another, each for timeScale
 * seconds, with the chosen frame drawn over them; below it the THEME, EDIT, TIME and FRAME tabs.
 */
public class PreviewActivity extends AppCompatActivity {
    /** The theme last chosen (its index in the theme list). */
    public static int currentIndex = 0;
    /** The rows checked in the frame and theme lists. */
    public static int selectedFramePosition = 0;
    public static int selectedThemePosition = 0;

    /** Seconds each image is shown. */
    public float timeScale;
    private int frame = -1;
    private MyApplication app;
    private ImageView previewImage;
    private ImageView frameImage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextImage = () -> showImage(app.currentImageIndex + 1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        app = MyApplication.getInstance();
        timeScale = app.getSecondsPerImage();
        selectedFramePosition = 0;
        previewImage = findViewById(R.id.iv_preview);
        frameImage = findViewById(R.id.iv_frame);
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new EditorPagerAdapter(getSupportFragmentManager(), this));
        int[] tabs = {R.id.tab_theme, R.id.tab_edit, R.id.tab_time, R.id.tab_frame};
        for (int i = 0; i < tabs.length; i++) {
            int page = i;
            findViewById(tabs[i]).setOnClickListener(v -> pager.setCurrentItem(page));
        }
        buildFrames();
        showImage(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The image list screen reordered or removed images: their frames are built again.
        if (MyApplication.imageListChanged) {
            MyApplication.imageListChanged = false;
            buildFrames();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(nextImage);
        super.onDestroy();
    }

    private void buildFrames() {
        app.loadedImages.clear();
        Intent intent = new Intent(this, ImageCreatorService.class);
        intent.putExtra("selected_theme", app.getSelectedTheme());
        startService(intent);
    }

    /**
     * Shows the frame at index (wrapping round) and times the next one. While no frame is built yet
     * the index is -1, so the first frame built comes next.
     */
    private void showImage(int index) {
        int count = app.loadedImages.size();
        app.currentImageIndex = count > 0 ? index % count : -1;
        if (count > 0) {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(app.loadedImages.get(app.currentImageIndex)));
        }
        handler.postDelayed(nextImage, (long) (timeScale * 1000));
    }

    /** Stores timeScale as the seconds per image and shows the next image after it. */
    public void applyTimeScale() {
        app.setSecondsPerImage(timeScale);
        handler.removeCallbacks(nextImage);
        handler.postDelayed(nextImage, (long) (timeScale * 1000));
    }

    /** Stops the preview while the old frames are deleted; reloadPreview starts it again. */
    public void prepareThemeChange() {
        handler.removeCallbacks(nextImage);
    }

    /** Plays the new frames from the first one. */
    public void reloadPreview() {
        handler.removeCallbacks(nextImage);
        previewImage.setImageDrawable(null);
        showImage(0);
    }

    public int getFrame() {
        return frame;
    }

    /** Draws the frame drawable over the preview; -1 draws none. */
    public void setFrame(int frame) {
        this.frame = frame;
        if (frame == -1) {
            frameImage.setImageDrawable(null);
        } else {
            frameImage.setImageResource(frame);
        }
    }

    public void editImage() {
        startActivity(new Intent(this, ImageListActivity.class));
    }

    /** SongEditActivity returns the chosen song's path; nothing here reads it yet, as in MusicFragment. */
    public void editMusic() {
        startActivityForResult(new Intent(this, SongEditActivity.class), 101);
    }
}
