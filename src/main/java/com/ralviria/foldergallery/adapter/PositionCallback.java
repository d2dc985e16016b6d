/*
 * Callback that takes an int position and returns a boxed Void.
 */
package com.ralviria.foldergallery.adapter;

public interface PositionCallback {

  Void onPosition(int nativePosition);
}
