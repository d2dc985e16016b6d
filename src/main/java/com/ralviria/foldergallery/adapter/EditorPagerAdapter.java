/*
 * Supplies the four pages of the editor's tab strip: getCount returns the length of tabTitles, and
 * getItem maps each position to a fragment. The edit, time and frame pages are built once in the
 * constructor, and getItem hands back those same instances on every call. The theme page is the
 * exception and gets a new ThemeFragment on each request. The TAB_*_INDEX values and the order of
 * tabTitles together decide which title and which fragment share a position.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralviria.foldergallery.fragment.EditOptionsFragment;
import com.ralviria.foldergallery.fragment.FrameFragment;
import com.ralviria.foldergallery.fragment.MusicFragment;
import com.ralviria.foldergallery.fragment.ThemeFragment;
import com.ralviria.foldergallery.fragment.TimeFragment;

/**
 * A pager with four tabs. The TAB_*_INDEX constants must match the order in tabTitles and the
 * branches in getItem.
 */
public class EditorPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Public, and the same object getItem returns for TAB_EDIT_INDEX, so outside code holding this
     * reference reaches the page shown in the pager.
     */
    public EditOptionsFragment editFragment;
    private FrameFragment frameFragment;
    private MusicFragment musicFragment;
    public static final int TAB_EDIT_INDEX = 1;
    public static final String TAG_EDIT = "EDIT";
    public static final int TAB_FRAME_INDEX = 3;
    public static final String TAG_FRAME = "FRAME";
    public static final String TAG_MUSIC = "MUSIC";
    public static final int TAB_THEME_INDEX = 0;
    public static final String TAG_THEME = "THEME";
    public static final int TAB_TIME_INDEX = 2;
    public static final String TAG_TIME = "TIME";
    /**
     * Position i is titled tabTitles[i]. With the constants this gives THEME at 0, EDIT at 1, TIME
     * at 2 and FRAME at 3, and the array length of 4 is the page count.
     */
    private String[] tabTitles = new String[]{TAG_THEME, TAG_EDIT, TAG_TIME, TAG_FRAME};
    private TimeFragment timeFragment;

    public EditorPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.editFragment = new EditOptionsFragment();
        this.timeFragment = new TimeFragment();
        this.musicFragment = new MusicFragment();
        this.frameFragment = new FrameFragment();
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Any position outside 0..3 passes every test and returns null. For example, position 2
        // fails the first two tests and returns timeFragment.
        if (position != TAB_THEME_INDEX) {
            if (position != TAB_EDIT_INDEX) {
                if (position != TAB_TIME_INDEX) {
                    if (position != TAB_FRAME_INDEX) {
                        fragment = null;
                    } else {
                        fragment = this.frameFragment;
                    }
                } else {
                    fragment = this.timeFragment;
                }
            } else {
                fragment = this.editFragment;
            }
        } else {
            fragment = new ThemeFragment();
        }
        return fragment;
    }
}
