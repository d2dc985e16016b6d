package com.ralviria.foldergallery.custom.flares;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A flare group read from assets: the asset paths of its layers, decoded when the group is asked for.
 */
public class FlareItem {
    private final AssetManager assets;
    private final String[] layerPaths;

    public FlareItem(AssetManager assets, String[] layerPaths) {
        this.assets = assets;
        this.layerPaths = layerPaths;
    }

    public List<Bitmap> getFlareGroup() {
        List<Bitmap> layers = new ArrayList<>();
        for (String path : layerPaths) {
            try (InputStream in = assets.open(path)) {
                layers.add(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return layers;
    }
}
