/*
 * Lists flare images stored as asset paths and marks one of them as selected with a border.
 * Thumbnails are loaded from the app's assets through Universal Image Loader, with each path
 * prefixed by the assets scheme. The selected index starts at 0. A tap only moves it and reports
 * the old and new index to the listener, so redrawing the two rows is left to the caller, for
 * instance through refreshItem.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralviria.foldergallery.custom.border.BorderImageView;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class FlareAdapter extends RecyclerView.Adapter<FlareAdapter.FlareViewHolder> {
    private OnFlareSelectedListener listener;

    public interface OnFlareSelectedListener {
        void onFlareSelected(int previousPosition, int newPosition);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FlareAdapter setListener(OnFlareSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public class FlareViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView image;
        private LinearLayout container;

        public FlareViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_flares);
            container = view.findViewById(R.id.btn_item_flare);
        }
    }

    private Context context;
    private ArrayList<String> items = new ArrayList<>();
    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * Index of the row drawn with the border; it starts at the first flare.
     */
    private int selectedPosition = 0;

    public FlareAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        // Keeps the caller's list itself, so items later added to it appear after a notify.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(FlareViewHolder holder, int position) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        ImageLoader.getInstance().displayImage("assets://" + this.items.get(position), holder.image);
        Bitmap borderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int oldPos = selectedPosition;
                // The position is the one captured when this row was bound.
                selectedPosition = position;
                if (listener != null) {
                    listener.onFlareSelected(oldPos, position);
                }
            }
        });
        // Only the selected row gets the border, in borderColor with width 1 and the decoded
        // border bitmap. Every other row hides it, so recycled views lose a stale border.
        if (position == selectedPosition) {
            holder.image.setBorderColor(borderColor);
            holder.image.setShowBorder(true);
            holder.image.setBorderWidth(1.0F);
            holder.image.setBorderBitmap(true, borderBitmap);
        } else {
            holder.image.setShowBorder(false);
        }
    }

    @Override
    public FlareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.flares_item, parent, false);
        return new FlareViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
