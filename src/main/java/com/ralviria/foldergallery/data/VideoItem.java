package com.ralviria.foldergallery.data;

/**
 * A saved video of the studio list: one MediaStore video row under the BsSlideShow folder.
 */
public class VideoItem {
    public String videoPath;
    public String name;
    /** Length in milliseconds. */
    public long duration;
    /** Last modified time in milliseconds. */
    public long date;
    /** File size in bytes. */
    public long size;
    public int width;
    public int height;
    /** Checked in the studio's selection mode. */
    public boolean selected;

    public VideoItem(String videoPath, String name, long duration, long date, long size, int width, int height) {
        this.videoPath = videoPath;
        this.name = name;
        this.duration = duration;
        this.date = date;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return videoPath;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public String getResolution() {
        return width + "x" + height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
