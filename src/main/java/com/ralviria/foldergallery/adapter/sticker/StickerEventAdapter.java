/*
 * Shows a list of drawable resource IDs, one image per row, and reports the tapped row's position
 * to an optional listener set through a chainable setter.
 */
package com.ralviria.foldergallery.adapter.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.List;

public class StickerEventAdapter extends RecyclerView.Adapter<StickerEventAdapter.StickerEventViewHolder> {


    private List<Integer> stickers = new ArrayList<>();
    private StickerEventClickListener clickListener = null;
    private Context context;

    public StickerEventAdapter(Context context, List<Integer> stickers) {
        this.context = context;
        // The given list replaces the empty default and is kept without copying, so later changes
        // by the caller need matching notify calls.
        this.stickers = stickers;
    }

    public class StickerEventViewHolder extends RecyclerView.ViewHolder {

        public ImageView stickerImage;

        public StickerEventViewHolder(View itemView) {
            super(itemView);

            stickerImage = itemView.findViewById(R.id.imageview);
        }
    }

    @Override
    public StickerEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker_event, parent, false);
        StickerEventViewHolder viewHolder = new StickerEventViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StickerEventViewHolder holder, final int position) {
        Integer stickerResId = stickers.get(position);
        // The Integer is auto-unboxed here, so a null element throws NullPointerException.
        holder.stickerImage.setImageResource(stickerResId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports the position from this holder's latest bind, not a fresh adapter
                    // position.
                    clickListener.onStickerEventClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    // interface click
    public interface StickerEventClickListener {
        void onStickerEventClick(int position);
    }

    /**
     * Returns this so calls can be chained. Passing null stops click reports, because onClick
     * checks for null.
     */
    public StickerEventAdapter setOnStickerEventClickListener(StickerEventClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
