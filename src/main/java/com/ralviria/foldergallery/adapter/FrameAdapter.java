/*
 * Offers a fixed list of frame drawables for PreviewActivity as half-screen-wide tiles over a
 * common background, and applies the tapped frame to the activity. The entry at index 0 holds -1
 * instead of a drawable id and is handed to the activity like the others. The selected tile is
 * tracked in the static PreviewActivity.selectedFramePosition, so it is shared with the activity
 * and outlives this adapter. Each construction also increments a counter kept in preferences.
 */
package com.ralviria.foldergallery.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.PreviewActivity;
import com.ralviria.foldergallery.util.PrefsHelper;
import com.plycold.photo.master.editor.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    /**
     * Last selected row; it is only updated when an entry other than -1 is chosen.
     */
    int previousSelected = 0;
    private LayoutInflater inflater;
    private PreviewActivity activity;
    private MyApplication app;
    private int[] frames = {-1, R.drawable.fr22, R.drawable.fr23, R.drawable.fr24, R.drawable.fr25, R.drawable.fr26, R.drawable.fr27, R.drawable.fr28, R.drawable.fr1, R.drawable.fr2, R.drawable.fr3, R.drawable.fr4, R.drawable.fr5, R.drawable.fr6, R.drawable.fr7, R.drawable.fr8, R.drawable.fr9, R.drawable.fr10, R.drawable.fr11, R.drawable.fr12, R.drawable.fr13, R.drawable.fr14, R.drawable.fr15, R.drawable.fr16, R.drawable.fr17, R.drawable.fr18, R.drawable.fr19, R.drawable.fr20, R.drawable.fr21};

    public FrameAdapter(PreviewActivity context) {
        this.activity = context;
        this.app = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(this.activity);
        // Reads the stored "new_frame" count, adds one and writes it back, so the count grows by
        // one for each adapter created.
        int tmp = PrefsHelper.getInstance(activity).get("new_frame", Integer.class) + 1;
        PrefsHelper.getInstance(activity).put("new_frame", tmp);
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    public int getFrame(int position) {
        return frames[position];
    }

    @Override
    public void onBindViewHolder(FrameAdapter.FrameViewHolder holder, int position) {
        int image = getFrame(position);
        // The -1 entry goes through Glide, while real drawable ids are set directly.
        if (position == 0) {
            Glide.with(app)
                    .load(frames[position])
                    .into(holder.thumb);
        } else {
            holder.thumb.setImageResource(frames[position]);
        }

        Glide.with(app)
                .load(R.drawable.preview_frame)
                .into(holder.background);

        holder.thumb.setOnClickListener(view -> {
            // A tap on the frame already applied does nothing.
            if (image != activity.getFrame()) {
                PreviewActivity.selectedFramePosition = position;
                activity.setFrame(image);
                if (image != -1) {
                    notifyItemChanged(previousSelected);
                    notifyItemChanged(position);
                    previousSelected = position;
                }
                // Redraws every row anyway, which also covers the -1 entry that skips the targeted
                // refresh.
                notifyDataSetChanged();
            }
        });

        if (PreviewActivity.selectedFramePosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        setItemWidth(holder);
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameViewHolder(inflater.inflate(R.layout.movie_theme_items, parent, false));
    }

    public void setItemWidth(FrameViewHolder vh) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Each tile takes half the screen width, so a display 1080 pixels wide gives tiles of 540
        // pixels.
        vh.itemView.getLayoutParams().width = displaymetrics.widthPixels / 2;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private ImageView selectIcon;
        private ImageView background;

        public FrameViewHolder(View rootView) {
            super(rootView);
            this.thumb = rootView.findViewById(R.id.ivThumb);
            this.selectIcon = rootView.findViewById(R.id.iv_select);
            this.background = rootView.findViewById(R.id.ivBg);
        }
    }
}
