// Stand-in for the GPU filter library's OverlaySource (com.bstech.filter, not served by any registry):
// the overlays of one kind read from assets: kind 5 the textures (assets/overlay/texture), any other
// kind (6) the noise (assets/overlay/noise), in file-name order.
package com.bstech.filter.gpu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class OverlaySource implements OverlayProvider {
    private static final int TEXTURE = 5;

    private final AssetManager assets;
    private final String folder;
    private final int filterType;
    private final String[] names;

    public OverlaySource(Context context, int kind) {
        assets = context.getAssets();
        folder = kind == TEXTURE ? "overlay/texture" : "overlay/noise";
        filterType = kind == TEXTURE ? FilterFactory.BLEND_OVERLAY : FilterFactory.BLEND_SCREEN;
        try {
            names = assets.list(folder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Arrays.sort(names);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    public OverlayItem getOverlay(int index) {
        try (InputStream in = assets.open(folder + "/" + names[index])) {
            return new OverlayItem(BitmapFactory.decodeStream(in), filterType);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
