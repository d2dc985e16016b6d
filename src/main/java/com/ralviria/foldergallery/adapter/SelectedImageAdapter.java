/*
 * Shows MyApplication's selected images as a grid, each with a Glide thumbnail and a remove
 * button. The item count and view types read the application's list on every call, so removing
 * through the app and calling notifyDataSetChanged is enough to redraw. Unless hidePlaceholders is
 * set, twenty invisible placeholder cells follow the real images. Removing an image updates the
 * application's list, may clamp the app's current index, and notifies the click listener. It also
 * warns once the minimum is reached.
 */
package com.ralviria.foldergallery.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.SelectImageActivity;
import com.ralviria.foldergallery.data.ImageItem;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter
        extends RecyclerView.Adapter<SelectedImageAdapter.ItemViewHolder> {
    SelectImageActivity activity;
    private MyApplication app;
    LayoutInflater inflater;

    private ItemClickListener<Object> itemClickListener;
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * View type of the empty trailing cells; real images use imageViewType (0).
     */
    final int placeholderViewType = 1;
    final int imageViewType = 0;

    /**
     * When true, getItemCount and getItemViewType drop the trailing placeholders, so only real
     * images are listed.
     */
    public boolean hidePlaceholders = false;
    /**
     * Set in the constructor to the list MyApplication returned at that moment; getSelectedImages
     * returns it cast to ArrayList.
     */
    public List<ImageItem> selectedImages = new ArrayList<>();
    private boolean isEditable = false;
    private boolean enforceMinimum = false;


    @Override
    public int getItemViewType(int i) {
        super.getItemViewType(i);
        // Any position at or past the real image count is a placeholder. For example, with 4
        // images, positions 0–3 are images and positions 4–23 are placeholders.
        if (this.hidePlaceholders) {
            return imageViewType;
        }
        if (i >= this.app.getSelectedImages().size()) {
            return placeholderViewType;
        }
        return imageViewType;
    }

    private boolean isAtMinimum() {
        // True only when enforceMinimum is set and three or fewer images remain. For example, 3
        // images give true and 4 give false; while true, bind hides every remove button.
        return this.app.getSelectedImages().size() <= 3 && this.enforceMinimum;
    }


    public ArrayList<ImageItem> getSelectedImages() {
        return (ArrayList<ImageItem>) this.selectedImages;
    }

    public ImageItem getSelectedImage(int i) {
        ArrayList<ImageItem> images = this.app.getSelectedImages();
        // An index past the end yields a new, empty ImageItem instead of throwing.
        if (images.size() <= i) {
            return new ImageItem();
        }
        return images.get(i);
    }

    public void setItemClickListener(ItemClickListener<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * With enforceMinimum, no fewer than three images can be left.
     */
    public SelectedImageAdapter(SelectImageActivity selectImageActivity, boolean editable, boolean enforceMinimum) {
        this.activity = selectImageActivity;

        this.app = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(selectImageActivity);
        this.requestManager = com.bumptech.glide.Glide.with(selectImageActivity);
        this.isEditable = editable;
        this.enforceMinimum = enforceMinimum;
        this.selectedImages = this.app.getSelectedImages();
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageItem> images = this.app.getSelectedImages();
        if (this.hidePlaceholders) {
            return images.size();
        }
        // Twenty extra positions past the real images are counted, and getItemViewType marks them
        // as placeholders.
        return images.size() + 20;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(inflate);
        if (getItemViewType(i) == placeholderViewType) {
            inflate.setVisibility(View.INVISIBLE);
        } else {
            inflate.setVisibility(View.VISIBLE);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int n) {
        // Placeholders keep their grid cell but stay invisible. Visibility is set on every bind
        // because holders are reused across both types.
        if (getItemViewType(n) == placeholderViewType) {
            itemViewHolder.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        itemViewHolder.rootView.setVisibility(View.VISIBLE);
        ImageItem item = this.getSelectedImage(n);
        RequestOptions options = new RequestOptions();
        // bg_place_holder shows while loading. The listener shows the error icon on failure and
        // hides it on success, and returning false lets Glide go on to update the target itself.
        options.placeholder(R.drawable.bg_place_holder);
        this.requestManager.applyDefaultRequestOptions(options).load(item.imagePath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException exception, Object model,
                    com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                itemViewHolder.errorImage.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                itemViewHolder.errorImage.setVisibility(View.GONE);
                return false;
            }
        }).into(itemViewHolder.thumbImage);
        // At the minimum the remove button is GONE, so no more images can be removed from this
        // grid.
        if (isAtMinimum()) {
            itemViewHolder.removeButton.setVisibility(View.GONE);
        } else {
            itemViewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        // The edit icon is INVISIBLE (its space kept) when editable and GONE otherwise; this
        // method never makes it visible.
        if (this.isEditable) {
            itemViewHolder.editButton.setVisibility(View.INVISIBLE);
        } else {
            itemViewHolder.editButton.setVisibility(View.GONE);
        }
        itemViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedImageAdapter selectedImageAdapter = SelectedImageAdapter.this;
                // When the screen was opened from a share intent, currentImageIndex is clamped to at
                // most n-1 and never below 0. For example, removing n=3 while currentImageIndex is 5
                // gives 2.
                if (selectedImageAdapter.activity.fromSendIntent) {
                    selectedImageAdapter.app.currentImageIndex = Math.min(SelectedImageAdapter.this.app.currentImageIndex, Math.max(0, n - 1));
                }
                // n and item are the position and image captured at bind time. The removal goes to
                // the application's list, and the listener then receives the removed item.
                SelectedImageAdapter.this.app.removeSelectedImage(n);
                if (SelectedImageAdapter.this.itemClickListener != null) {
                    SelectedImageAdapter.this.itemClickListener.onItemClick(view, item);
                }
                // Checked after the removal, so the toast appears when this removal leaves three
                // or fewer images with enforceMinimum set.
                if (SelectedImageAdapter.this.isAtMinimum()) {
                    SelectImageActivity selectImageActivity = SelectedImageAdapter.this.activity;
                    Toast.makeText(selectImageActivity, selectImageActivity.getString(R.string.atleast_three_image), Toast.LENGTH_LONG).show();
                }
                // A full refresh, because every later position shifts down by one and all remove
                // buttons may have to hide once the minimum is reached.
                SelectedImageAdapter.this.notifyDataSetChanged();
            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView errorImage;
        private View clickableView;
        private ImageView editButton;
        private ImageView removeButton;
        private ImageView thumbImage;

        public ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.thumbImage = view.findViewById(R.id.ivThumb);
            this.removeButton = view.findViewById(R.id.ivRemove);
            this.editButton = view.findViewById(R.id.iv_edit);
            this.errorImage = view.findViewById(R.id.iv_error);
            this.clickableView = view.findViewById(R.id.clickableView);

        }

        /**
         * Forwards to the adapter's listener when one is set; otherwise does nothing.
         */
        public void dispatchItemClick(View view, Object obj) {
            if (SelectedImageAdapter.this.itemClickListener != null) {
                SelectedImageAdapter.this.itemClickListener.onItemClick(view, obj);
            }
        }
    }
}
