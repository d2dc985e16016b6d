package com.ralviria.foldergallery.thuglife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAssetAdapter extends RecyclerView.Adapter<ImageAssetAdapter.ImageAssetViewHolder> {

    private Context context;
    private List<String> assetPaths = new ArrayList<>();

    private ImageAssetSelectListener listener;

    public ImageAssetAdapter(Context context, List<String> assetPaths) {
        this.context = context;
        // The caller's list is stored without copying and replaces the empty default.
        this.assetPaths = assetPaths;
    }

    public class ImageAssetViewHolder extends RecyclerView.ViewHolder {

        private ImageView assetImage;
        private ImageView thugLifeButton;

        public ImageAssetViewHolder(View itemView) {
            super(itemView);

            assetImage = itemView.findViewById(R.id.imageview);

            thugLifeButton = itemView.findViewById(R.id.button_thug_life);
        }
    }

    @Override
    public ImageAssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, while still passing
        // parent so row layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_imageview, parent, false);
        ImageAssetViewHolder viewHolder = new ImageAssetViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageAssetViewHolder holder, final int position) {
        // load image from asset
        ImageLoader.getInstance()
                .displayImage("assets://" + assetPaths.get(position), holder.assetImage);

        // Only the button reports a selection, not the image. The path is looked up at click time
        // by the position captured at bind.
        holder.thugLifeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAssetSelected(assetPaths.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }

    // object listener
    public interface ImageAssetSelectListener {
        void onAssetSelected(String assetPath);
    }

    /**
     * Returns this for chaining. A null listener makes button taps do nothing.
     */
    public ImageAssetAdapter setOnAssetSelectedListener(ImageAssetSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
