/*
 * Resize choices: fit to width, fit to height, or no resizing.
 */
package com.ralviria.foldergallery.custom.player;

public enum ResizeMode {

    RESIZE_FIT_WIDTH, RESIZE_FIT_HEIGHT, RESIZE_NONE
}
