/*
 * Fills a BaseAdapter-backed view with images from the app's asset folder. Each cell is loaded by
 * Glide from an android_asset URI, and tapping its icon passes the asset path to an optional
 * listener.
 */
package com.ralviria.foldergallery.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class StickerAssetAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> assetPaths = new ArrayList<>();
    /**
     * Overwritten on every getView call, so it only ever holds the most recently built cell's
     * image view.
     */
    private ImageView iconView;

    // item click
    private StickerAssetClickListener itemClickListener;

    public StickerAssetAdapter(Context context, ArrayList<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    @Override
    public int getCount() {
        return assetPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return assetPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has ID 0, so IDs cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is ignored, so no cells are
        // recycled. With a null parent, layout params from the XML root are not applied.
        View view = inflater.inflate(R.layout.icon_sticker_item, null);

        iconView = view.findViewById(R.id.img_icon);

        // Held in a final local so the click handler reports the path for this cell.
        final String assetPath = assetPaths.get(position);

        // path = file:///android_asset/ + path
        String uri = "file:///android_asset/" + assetPaths.get(position);

        // load imageview to glide
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(iconView);

        // Only the icon is clickable, not the whole cell.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAssetClick(assetPath);
                }
            }
        });

        return view;
    }

    // interface click
    public interface StickerAssetClickListener {
        void onAssetClick(String path);
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public StickerAssetAdapter setItemClickListener(StickerAssetClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
