/*
 * Callback that receives each newly chosen color as an int.
 */
package com.ralviria.foldergallery.colorpicker;

public interface ColorChangeListener {
    void onColorChanged(int newColor);
}
