/*
 * Shows every Theme value as a half-screen-wide thumbnail row and marks the one whose index equals
 * the static PreviewActivity.selectedThemePosition. Tapping a theme that is not
 * application.currentTheme calls activity.prepareThemeChange, then the listener, then stores the
 * new position in that static field and rebinds every row. Selection state therefore lives outside
 * the adapter, in the static field and the application object, and both must stay in step with
 * what the listener applies.
 */
package com.ralviria.foldergallery.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.Arrays;

import com.slideshow.theme.model.Theme;

public class MoveThemeAdapter extends RecyclerView.Adapter<MoveThemeAdapter.ThemeViewHolder> {

    private ThemeSelectListener selectListener;
    private PreviewActivity activity;
    private ArrayList<Theme> themes;
    private LayoutInflater inflater;
    private MyApplication application = MyApplication.getInstance();

    public MoveThemeAdapter(PreviewActivity context, ThemeSelectListener listener) {
        activity = context;
        // The enum values are copied into a mutable list, and getThemes hands out this same list,
        // so changes made by a caller show up in the adapter.
        themes = new ArrayList<>(Arrays.asList(Theme.values()));
        inflater = LayoutInflater.from(context);
        selectListener = listener;
    }

    public ArrayList<Theme> getThemes() {
        return themes;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.move_theme_item_1, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        Theme theme = themes.get(position);

        Glide.with(application)
                .load(theme.getThumbnailResId())
                .into(holder.thumbImage);

        // The mark is read from the static field at bind time, so it only moves when rows are
        // rebound. INVISIBLE keeps its space so thumbnails do not shift.
        holder.selectedImage.setVisibility(PreviewActivity.selectedThemePosition == position ? View.VISIBLE : View.INVISIBLE);

        // apply listener
        holder.clickableView.setOnClickListener(view -> {
            // Skips clicks on a holder that is no longer tied to an adapter position, such as one
            // being removed.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Uses the position captured at bind time and compares by reference, so tapping the
            // theme that is already active does nothing.
            if (themes.get(position) == application.currentTheme) {
                return;
            }

            if (selectListener != null) {
                // prepareThemeChange always runs before the listener, and the whole change is
                // skipped when no listener was given.
                activity.prepareThemeChange();
                selectListener.onThemeSelect(activity, holder.getAdapterPosition(), themes);
                PreviewActivity.selectedThemePosition = holder.getAdapterPosition();
                // A full rebind is needed so the old row hides its mark and the new row shows it.
                notifyDataSetChanged();
            }
        });
        applyHalfWidth(holder);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private ImageView selectedImage;
        private View clickableView;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.ivThumb);
            selectedImage = itemView.findViewById(R.id.iv_select);
            clickableView = itemView.findViewById(R.id.clickableView);
        }
    }

    /**
     * Sets each row to half the display width in pixels with integer division: 1080 gives 540, so
     * two rows fill the screen, and 1081 also gives 540. It runs on every bind.
     */
    public void applyHalfWidth(ThemeViewHolder holder) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int halfScreenWidth = dm.widthPixels / 2;
        holder.itemView.getLayoutParams().width = halfScreenWidth;
    }

    /**
     * Starts a new thread on each call, with no pooling.
     */
    private void cacheInBackground(final String path) {
        new Thread() {
            @Override
            public void run() {
                libs.util.cache.CacheUtils.cache(path);
            }
        }.start();
    }

    // interface select theme
    public interface ThemeSelectListener {
        /**
         * Gets the activity, the adapter position of the tapped row and the adapter's own theme
         * list.
         */
        void onThemeSelect(PreviewActivity context, int position, ArrayList<Theme> themes);
    }
}
