package com.ralviria.foldergallery.custom.flares;

/**
 * One flare group of the flare list: the asset paths of its layers.
 */
public abstract class FlareEntry {
    protected final String[] layerPaths;

    protected FlareEntry(String[] layerPaths) {
        this.layerPaths = layerPaths;
    }
}
