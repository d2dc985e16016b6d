package com.ralviria.foldergallery.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ralviria.foldergallery.data.VideoItem;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ClickUtils {
    /** By sort code: 0 A to Z, 1 Z to A, 2 date ascending, 3 date descending. */
    private static final String[] SORT_ORDERS = {
            MediaStore.Video.Media.TITLE + " COLLATE NOCASE ASC", MediaStore.Video.Media.TITLE + " COLLATE NOCASE DESC",
            MediaStore.Video.Media.DATE_MODIFIED + " ASC", MediaStore.Video.Media.DATE_MODIFIED + " DESC"};
    /** Anything but a letter, digit, underscore, hyphen or space (what the rename input allows). */
    private static final Pattern SPECIAL_CHARACTER = Pattern.compile("[^\\p{L}\\p{Nd}_\\- ]");

    /** The MediaStore videos whose file lies in the BsSlideShow folder, in the given sort order. */
    public static ArrayList<VideoItem> getVideos(Context context, int sortOrder) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BsSlideShow" + File.separator;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT},
                MediaStore.Video.Media.DATA + " LIKE ?", new String[]{folder + "%"}, SORT_ORDERS[sortOrder]);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                    cursor.getLong(3) * 1000, cursor.getLong(4), cursor.getInt(5), cursor.getInt(6)));
        }
        cursor.close();
        return videos;
    }

    /** Removes the video row of the file at path from the MediaStore. */
    public static void deleteFromMediaStore(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    /** {width, height} of the screen in pixels. */
    public static int[] screenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Bytes in B, KB, MB or GB, e.g. 1536 as "1.5 KB". */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** A time in milliseconds, given as text, in the given date pattern. */
    public static String formatDate(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static boolean containsSpecialCharacter(String text) {
        return SPECIAL_CHARACTER.matcher(text).find();
    }

    /** Whether the view shows a drawable yet. */
    public static boolean hasDrawable(ImageView imageView) {
        return imageView.getDrawable() != null;
    }
}
