/*
 * Shows the shared list of selected images from MyApplication as numbered, reorderable thumbnails
 * with remove and edit buttons. Every read and change goes straight to app.getSelectedImages(), so
 * this adapter and the rest of the app work on one list, and each change made here is followed by
 * the matching notify call. Dragging starts when the handle view is pressed, through the
 * OnStartDragListener, and the item-touch callbacks then move or remove entries. A tap on remove
 * also adjusts the app's current image index and raises the imageListChanged flag before the item
 * leaves the list.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.adapter.touch.ItemTouchHelperAdapter;
import com.ralviria.foldergallery.data.ImageItem;
import com.ralviria.foldergallery.adapter.touch.ItemTouchCallback;
import com.ralviria.foldergallery.util.Logger;
import com.plycold.photo.master.editor.R;

import java.util.Collections;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Told of each removed item; it may be null.
     */
    private ItemClickListener<Object> itemClickListener;
    private OnStartDragListener startDragListener;
    private OnImageSelectedListener imageSelectedListener;
    private ItemTouchCallback touchHelperCallback;

    private Context context;
    private MyApplication app = MyApplication.getInstance();

    private LayoutInflater inflater;
    final int placeholderType = 1;
    final int itemType = 0;

    public void setListener(ItemClickListener<Object> listener) {
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView thumbView;
        private TextView numberView;
        private ImageView removeView;
        private ImageView editView;
        private ImageView errorView;
        private View swipeView;

        public ImageViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.numberView = rootView.findViewById(R.id.textNumber);
            this.numberView.setVisibility(View.INVISIBLE);
            this.thumbView = rootView.findViewById(R.id.ivThumb);
            this.removeView = rootView.findViewById(R.id.ivRemove);
            this.editView = rootView.findViewById(R.id.iv_edit);
            this.errorView = rootView.findViewById(R.id.iv_error);
            this.swipeView = rootView.findViewById(R.id.iv_swipe);

            // Reports the holder's current adapter position and that image's path. The listener
            // passed to the constructor is called without a null check, so it must be set.
            this.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageSelectedListener.onImageSelected(getAdapterPosition(), getItem(getAdapterPosition()).getImagePath());
                }
            });

            this.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is being removed or is not yet laid out has no position, and
                    // using it would index the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // Keeps currentImageIndex at most one below the position and never below 0. For
                    // example, 5 at position 3 becomes 2, and any value at position 0 becomes 0.
                    app.currentImageIndex = Math.min(app.currentImageIndex, Math.max(0, getAdapterPosition() - 1));
                    MyApplication.imageListChanged = true;
                    // Fetched before removal so the listener receives the item that was taken out.
                    ImageItem removed = getItem(getAdapterPosition());
                    app.removeSelectedImage(getAdapterPosition());
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(removeView, removed);
                    }
                    // A full redraw renumbers every later row and checks again whether the remove
                    // buttons should show.
                    notifyDataSetChanged();
                }
            });

        }

        public void onItemClick(View v, Object object) {
            if (ImageListAdapter.this.itemClickListener != null) {
                ImageListAdapter.this.itemClickListener.onItemClick(v, object);
            }
        }
    }

    public ImageListAdapter(Context context,
                            OnImageSelectedListener imageSelectedListener,
                            OnStartDragListener dragListener) {
        inflater = LayoutInflater.from(context);

        this.imageSelectedListener = imageSelectedListener;
        startDragListener = dragListener;

        this.context = context;

    }

    public ImageItem getItem(int pos) {
        // Indexes the shared list directly, so pos must lie within it.
        return app.getSelectedImages().get(pos);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the shared list, then tells the view which row went.
        app.getSelectedImages().remove(position);
        notifyItemRemoved(position);

    }

    /**
     * Exchanges only the two entries; the lock is this adapter instance.
     */
    public synchronized void swapItems(int fromPosition, int toPosition) {
        Collections.swap(app.getSelectedImages(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Logger.debug("pos   " + fromPosition + "___" + toPosition);
        // Moves the item by swapping neighbours so the rest shift by one. A move from 1 to 4 swaps
        // 1-2, 2-3 and 3-4, which leaves the item at 4 and puts the old items 2 to 4 at 1 to 3. An
        // index past the end leaves both the list and the view untouched.
        if (fromPosition < app.getSelectedImages().size() && toPosition < app.getSelectedImages().size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(app.getSelectedImages(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(app.getSelectedImages(), i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        // Logs the full order after every move attempt.
        for (ImageItem item : app.getSelectedImages()) {
            Logger.debug("pos      " + item.imagePath);
        }
        return false;
    }

    @Override
    public ImageListAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater
                .inflate(R.layout.item_edit_image, parent, false);
        ImageListAdapter.ImageViewHolder holder = new ImageListAdapter.ImageViewHolder(rootView);
        if (getItemViewType(viewType) == placeholderType)
            rootView.setVisibility(View.INVISIBLE);
        else
            rootView.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Undoes any invisibility set when the holder was created.
        holder.rootView.setVisibility(View.VISIBLE);
        ImageItem currentImage = getItem(position);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.bg_place_holder);

        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(currentImage.getImagePath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The error marker follows each load result, so recycled rows drop a
                        // marker left from an earlier image.
                        holder.errorView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.errorView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.thumbView);


        // The remove button shows only with four or more images, so this button never takes the
        // list below three. At 4 it shows, and after one removal the redraw hides it.
        if (getItemCount() < 4)
            holder.removeView.setVisibility(View.GONE);
        else
            holder.removeView.setVisibility(View.VISIBLE);

        // Labels are 1-based, so row 0 shows "1".
        holder.numberView.setText(String.valueOf(position + 1));
        holder.swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The drag starts on the first touch of the handle; returning false leaves the
                // event unconsumed.
                if (androidx.core.view.MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                    startDragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int position, String path);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }
}
