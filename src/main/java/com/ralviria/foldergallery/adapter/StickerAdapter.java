package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private ArrayList<String> assetPaths = new ArrayList<>();
    private Context context;
    private OnStickerSelectedListener listener;

    public StickerAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        // The caller's list is kept by reference, replacing the empty list from the field
        // initializer.
        this.assetPaths = arrayList;
    }

    public StickerAdapter setListener(OnStickerSelectedListener onStickerSelectedListener) {
        this.listener = onStickerSelectedListener;
        return this;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, int position) {
        String assetFilePath = "file:///android_asset/" + this.assetPaths.get(position);

        com.bumptech.glide.Glide.with(context).asBitmap().load(assetFilePath).into(stickerViewHolder.stickerImage);

        // Reports the position from this bind; nothing happens if the listener has been cleared.
        stickerViewHolder.stickerContainer.setOnClickListener(view -> {
            if (StickerAdapter.this.listener != null) {
                StickerAdapter.this.listener.onStickerSelected(position);
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sticker_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Zero rows while no listener is set, so stickers are listed only once taps have somewhere
        // to go.
        if (this.listener == null) {
            return 0;
        }
        return this.assetPaths.size();
    }

    public interface OnStickerSelectedListener {
        void onStickerSelected(int position);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout stickerContainer;
        private ImageView stickerImage;

        public StickerViewHolder(View view) {
            super(view);
            this.stickerImage = view.findViewById(R.id.img_sticker);
            this.stickerContainer = view.findViewById(R.id.btn_icon_sticker);

        }
    }
}
