/*
 * Shows stickers from one of two sources: drawable resource IDs, or asset paths loaded through
 * Universal Image Loader. The ID list wins whenever it is non-null, and the path list is used only
 * when the IDs are null; getItemCount follows the same rule. A tap on a row's button reports its
 * bind-time position to an optional listener.
 */
package com.ralviria.foldergallery.thuglife;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MixedStickerAdapter extends RecyclerView.Adapter<MixedStickerAdapter.MixedStickerViewHolder>{

    private Context context;
    private List<Integer> stickerResIds = new ArrayList<>();
    private List<String> stickerPaths = new ArrayList<>();

    private MixedStickerClickListener stickerListener;

    /**
     * Pass null for the source you do not want. Passing null for both makes getItemCount throw
     * NullPointerException.
     */
    public MixedStickerAdapter(Context context, List<Integer> stickerResIds, List<String> stickerPaths) {
        this.context = context;
        this.stickerResIds = stickerResIds;
        this.stickerPaths = stickerPaths;
    }

    public class MixedStickerViewHolder extends RecyclerView.ViewHolder {

        private ImageView stickerImage;
        private RelativeLayout stickerButton;

        public MixedStickerViewHolder(View itemView) {
            super(itemView);

            stickerImage = itemView.findViewById(R.id.img_sticker);

            stickerButton = itemView.findViewById(R.id.btn_icon_sticker);
        }
    }

    @Override
    public MixedStickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.sticker_item, parent, false);

        MixedStickerViewHolder viewHolder = new MixedStickerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MixedStickerViewHolder holder, final int position) {
        // set imageview from image resource
        if (stickerResIds != null) {
            // A non-null ID list is always used, even if it is empty and paths were also given.
            holder.stickerImage.setImageResource(stickerResIds.get(position));
        }
        // set imageview from path
        else if (stickerPaths != null) {
            // load bitmap from path
            ImageLoader
                    .getInstance()
                    .displayImage("assets://" + stickerPaths.get(position), holder.stickerImage);
        }


        // apply click event
        holder.stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes a debug log line on every click, whether or not a listener is set.
                Log.d("jdoe", "click");
                if (stickerListener != null) {
                    stickerListener.onStickerClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With IDs null and 12 paths, the count is 12. With an empty non-null ID list, the count
        // is 0 whatever the paths hold.
        return (stickerResIds != null)? stickerResIds.size(): stickerPaths.size();
    }


    // interface on click listener
    public interface MixedStickerClickListener {
        void onStickerClick(int position);
    }

    /**
     * Returns this for chaining. The listener gets a position, so the caller must map it back into
     * whichever list it passed.
     */
    public MixedStickerAdapter setOnStickerClickListener(MixedStickerClickListener listener) {
        this.stickerListener = listener;
        return this;
    }
}
