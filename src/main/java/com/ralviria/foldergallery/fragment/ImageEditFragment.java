/*
 * Keeps the original bitmap and a running angle. Each turn adds ±90 to the angle and rebuilds the
 * result from the original rather than from the last result, so repeated turns resample the image
 * only once. The listener and the bitmaps are set as plain fields in newInstance, not passed
 * through the arguments bundle.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.plycold.photo.master.editor.R;

/**
 * Turns the image in quarter turns. Apply hands the turned bitmap and the total angle in degrees
 * (negative to the left) to the listener and closes the fragment.
 */
public class ImageEditFragment extends BaseFragment implements View.OnClickListener {
    private ResultListener listener;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private float degrees = 0;
    private ImageView preview;

    public interface ResultListener {
        void onEditFinished(Bitmap result, float degrees);
    }

    public static ImageEditFragment newInstance(Bundle extras, ResultListener listener, Bitmap sourceBitmap) {
        ImageEditFragment fragment = new ImageEditFragment();
        fragment.setArguments(extras);
        fragment.listener = listener;
        fragment.sourceBitmap = sourceBitmap;
        // Until a turn is made, the result is the source itself, so applying at once returns it
        // with an angle of 0.
        fragment.resultBitmap = sourceBitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_edit, container, false);
    }

    @Override
    public void onViewReady() {
        preview = (ImageView) findView(R.id.image_edit_preview);
        preview.setImageBitmap(resultBitmap);
        findView(R.id.btn_image_rotate_left).setOnClickListener(this);
        findView(R.id.btn_image_rotate_right).setOnClickListener(this);
        findView(R.id.btn_image_edit_apply).setOnClickListener(this);
        findView(R.id.btn_image_edit_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_image_rotate_left:
                rotate(-90);
                break;
            case R.id.btn_image_rotate_right:
                rotate(90);
                break;
            case R.id.btn_image_edit_apply:
                if (listener != null) {
                    listener.onEditFinished(resultBitmap, degrees);
                }
                // Apply and exit both pop the back stack, but only apply reports the result first,
                // so exit discards the turns.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_image_edit_exit:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    private void rotate(float step) {
        degrees += step;
        Matrix matrix = new Matrix();
        // The total angle is applied, not the step: after left, left, right the angle is -90.
        matrix.postRotate(degrees);
        // Rotating by an odd number of quarter turns swaps the width and height of the new bitmap;
        // filtering is on for the resampling.
        resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        preview.setImageBitmap(resultBitmap);
    }
}
