package com.ralviria.foldergallery.listener;

/**
 * Told by SaveImageTask once the picture is written and scanned.
 */
public interface SaveCompleteListener {
    void onComplete();
}
