/*
 * Shows the images of the folder currently chosen in the shared application object as a grid of
 * thumbnails, and lets the user add them to a shared selection list. Item count and items are read
 * from MyApplication on each call, so a change of selected folder shows once the adapter is
 * notified. Each bind loads the thumbnail with Glide, draws the item's selected count as a label
 * and wires a click handler. A click adds the image only if its thumbnail loaded, its file still
 * exists and the selection holds fewer than 80 images. It then redraws that row and forwards the
 * item to the listener.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.data.ImageItem;
import com.ralviria.foldergallery.util.ClickUtils;
import com.plycold.photo.master.editor.R;

import java.io.File;

public class AlbumImageAdapter extends RecyclerView.Adapter<AlbumImageAdapter.ImageViewHolder> {
    /**
     * Listener told of each image added from this grid; it may stay null, and then clicks only
     * update the selection.
     */
    private ItemClickListener<Object> itemClickListener;
    private MyApplication app = MyApplication.getInstance();
    /**
     * Built once and shared by every thumbnail: a 300 by 300 center crop with placeholder and
     * error drawables.
     */
    private RequestOptions requestOptions;
    private LayoutInflater inflater;
    private Context context;

    public void setListener(ItemClickListener<Object> listener) {
        this.itemClickListener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView countView;
        View clickableView;
        View rootView;

        public ImageViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageView = rootView.findViewById(R.id.imageView1);
            this.countView = rootView.findViewById(R.id.textView1);
            this.clickableView = rootView.findViewById(R.id.clickableView);
        }

        /**
         * Forwards to the adapter's listener and does nothing when none is set.
         */
        public void onItemClick(View v, Object object) {
            if (AlbumImageAdapter.this.itemClickListener != null) {
                AlbumImageAdapter.this.itemClickListener.onItemClick(v, object);
            }
        }
    }

    public AlbumImageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Glide request options for the thumbnails
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    /**
     * Returns null when the album list is null or empty; otherwise it indexes the selected
     * folder's image list, which must hold pos.
     */
    public ImageItem getItem(int pos) {
        if (app.getAlbums() == null || app.getAlbums().size() <= 0) return null;

        return app.getImagesInFolder(app.getSelectedFolder()).get(pos);
    }

    @Override
    public int getItemCount() {
        return app.getImagesInFolder(app.getSelectedFolder()).size();
    }

    @Override
    public AlbumImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater
                .inflate(R.layout.item_image_from_folder, parent, false);
        AlbumImageAdapter.ImageViewHolder holder = new AlbumImageAdapter.ImageViewHolder(rootView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        ImageItem item = getItem(position);
        if (item != null) {
            Glide.with(context)
                    .load(item.imagePath)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Marks the item so later clicks on it are refused; returning false
                            // leaves Glide to show the error drawable.
                            item.loadFailed = true;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imageView);
            holder.countView.setSelected(true);
            // The label is empty at zero and shows the count otherwise, over a translucent black:
            // a count of 2 shows "2" on 0x50000000. Zero gets a transparent background, so
            // recycled rows lose old marks.
            holder.countView.setText(item.selectedCount != 0 ? "" + item.selectedCount : "");
            holder.countView.setBackgroundColor(item.selectedCount == 0 ? Color.TRANSPARENT : 0x50000000);

            holder.clickableView.setOnClickListener(view -> {
                // A thumbnail with no drawable yet, or whose load failed, gets the failure toast
                // instead of being selected.
                if (ClickUtils.hasDrawable(holder.imageView) && !item.loadFailed) {
                    if (!new File(item.imagePath).exists()) {
                        Toast.makeText(app, context.getString(R.string.image_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (app.getSelectedImages() != null && app.getSelectedImages().size() < 80) {
                        app.addSelectedImage(item);
                        // Uses the position captured at bind time to redraw this row with its new
                        // count.
                        notifyItemChanged(position);

                        if (this.itemClickListener != null) {
                            itemClickListener.onItemClick(holder.clickableView, item);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.max_80_select_image), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(app, context.getString(R.string.image_failed), Toast.LENGTH_LONG).show();
            });
        }
    }
}
