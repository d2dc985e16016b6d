// Stand-in for the GPU filter library's FilterFragment (com.bstech.filter, not served by any registry):
// previews a few ColorMatrix filters on the image; save renders the chosen one (none: the image
// unchanged) into a copy, hands it to the listener and closes.
package com.bstech.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bstech.filter.gpu.FilterProcessor;
import com.bstech.filter.gpu.GPUImageView;
import com.bstech.filter.gpu.core.ColorMatrixFilter;
import com.bstech.filter.listener.OnFilterResult;
import com.plycold.photo.master.editor.R;

public class FilterFragment extends Fragment implements View.OnClickListener {
    private Bitmap sourceBitmap;
    private FilterListener listener;
    private GPUImageView gpuView;

    public interface FilterListener {
        void onFilterApplied(Bitmap bitmap);
    }

    public static FilterFragment newInstance(Bitmap sourceBitmap, FilterListener listener) {
        FilterFragment fragment = new FilterFragment();
        fragment.sourceBitmap = sourceBitmap;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gpuView = view.findViewById(R.id.img_filter_gpu);
        gpuView.setImage(sourceBitmap);
        int[] ids = {R.id.btn_filter_exit, R.id.btn_filter_save, R.id.filter_original, R.id.filter_mono,
                R.id.filter_sepia, R.id.filter_vivid};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        ColorMatrix matrix = new ColorMatrix();
        switch (view.getId()) {
            case R.id.btn_filter_exit:
                getParentFragmentManager().popBackStack();
                return;
            case R.id.btn_filter_save:
                FilterProcessor.applyFilter(sourceBitmap, gpuView.getFilter(), new OnFilterResult() {
                    @Override
                    public void onFiltered(Bitmap bitmap) {
                        listener.onFilterApplied(bitmap);
                        getParentFragmentManager().popBackStack();
                    }
                });
                return;
            case R.id.filter_original:
                gpuView.setFilter(null);
                gpuView.requestRender();
                return;
            case R.id.filter_mono:
                matrix.setSaturation(0f);
                break;
            case R.id.filter_sepia:
                matrix.setSaturation(0f);
                matrix.postConcat(new ColorMatrix(new float[]{
                        1, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0}));
                break;
            case R.id.filter_vivid:
                matrix.setSaturation(1.6f);
                break;
        }
        gpuView.setFilter(new ColorMatrixFilter(matrix));
        gpuView.requestRender();
    }
}
