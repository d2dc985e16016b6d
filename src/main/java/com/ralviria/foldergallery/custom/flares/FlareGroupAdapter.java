/*
 * Builds one FlareItem per thumbnail path, all at construction. For each thumbnail it lists the
 * asset folder that holds it and keeps every file there except the thumbnail itself. It then sorts
 * those paths and stores them; decoding waits until a group is asked for.
 */
package com.ralviria.foldergallery.custom.flares;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralviria.foldergallery.util.FileConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The flare groups in assets, in the order of FileConstants.FLARE_PATH: group i is the folder of
 * thumbnail i, its layers every other file there.
 */
public class FlareGroupAdapter {
    private final List<FlareItem> groups = new ArrayList<>();

    public FlareGroupAdapter(Context context) {
        AssetManager assets = context.getAssets();
        for (String thumb : FileConstants.FLARE_PATH) {
            // The folder is the text before the thumbnail's last slash: "flares/a/thumb.png" gives
            // "flares/a".
            String folder = thumb.substring(0, thumb.lastIndexOf('/'));
            List<String> layers = new ArrayList<>();
            try {
                for (String name : assets.list(folder)) {
                    if (!thumb.equals(folder + "/" + name)) {
                        layers.add(folder + "/" + name);
                    }
                }
            } catch (IOException e) {
                // An unreadable folder stops construction rather than skipping a group, so group
                // indices stay aligned with thumbnail indices.
                throw new IllegalStateException(e);
            }
            String[] paths = layers.toArray(new String[0]);
            // Sorting fixes the layer order, and so the drawing order in FlareView, whatever order
            // the asset listing returns.
            Arrays.sort(paths);
            groups.add(new FlareItem(assets, paths));
        }
    }

    public int getCount() {
        return groups.size();
    }

    public FlareItem getGroup(int position) {
        return groups.get(position);
    }
}
