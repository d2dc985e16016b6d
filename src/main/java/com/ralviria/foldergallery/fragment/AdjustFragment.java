/*
 * Lets the user adjust a bitmap with seven GPU filter tools that share one seek bar, previewing
 * the result live and handing the final image back through a callback. newInstance stores the
 * callback and the source bitmap. onViewCreated binds the views, installs a FilterGroup holding a
 * highlights filter on the GPUImageView and shows the source. Tapping a tool icon records it in
 * selectedTool, highlights its icon and reloads the seek bar with that tool's saved value. Each
 * slider change goes through onProgressChanged to an apply method, which updates or adds the
 * matching filter in the shared group and re-renders. Saving runs the view's current filter over
 * the source bitmap, passes the output to the callback and pops the fragment.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.bstech.filter.FilterValues;
import com.bstech.filter.gpu.FilterProcessor;
import com.bstech.filter.gpu.GPUImageView;
import com.bstech.filter.gpu.adjust.BrightnessFilter;
import com.bstech.filter.gpu.adjust.ExposureFilter;
import com.bstech.filter.gpu.adjust.GammaFilter;
import com.bstech.filter.gpu.adjust.HighlightsFilter;
import com.bstech.filter.gpu.adjust.HueFilter;
import com.bstech.filter.gpu.adjust.SaturationFilter;
import com.bstech.filter.gpu.adjust.SharpnessFilter;
import com.bstech.filter.gpu.core.FilterGroup;
import com.bstech.filter.gpu.core.OverlayFilterBuilder;
import com.bstech.filter.gpu.effect.VignetteFilter;
import com.bstech.filter.listener.OnFilterResult;
import com.ralviria.foldergallery.util.Logger;
import com.plycold.photo.master.editor.R;

import java.util.LinkedList;
import java.util.List;

public class AdjustFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private AppCompatSeekBar seekBar;
    private GPUImageView gpuView;
    private LinearLayout bottomBar;
    private RelativeLayout containerAdjust;
    private RelativeLayout contentMain;
    /**
     * One group shared by every apply method. Filters join it on first use and are then changed in
     * place, so each adjustment keeps its value while other tools are edited.
     */
    private FilterGroup filterGroup;
    /**
     * Active tool, 1 to 7, matching img_adjust_1 to img_adjust_7. The value 0 means no icon has
     * been tapped yet; onProgressChanged and onStopTrackingTouch treat it like tool 1
     * (highlights).
     */
    private int selectedTool = 0;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private Bitmap displayBitmap;
    private ResultCallback callback;
    private boolean touched = false;
    /**
     * Last slider position for each tool. It is written only when a touch drag ends and read back
     * when that tool is selected again. Tools 1 to 4 start mid-range at 50 of 100; tools 5 to 7
     * start at 0.
     */
    private int progressTool1 = 50;
    private int progressTool2 = 50;
    private int progressTool3 = 50;
    private int progressTool4 = 50;
    private int progressTool5 = 0;
    private int progressTool6 = 0;
    private int progressTool7 = 0;
    private int pendingCount = 0;
    private ImageView iconAdjust1;
    private ImageView iconAdjust2;
    private ImageView iconAdjust3;
    private ImageView iconAdjust4;
    private ImageView iconAdjust5;
    private ImageView iconAdjust6;
    private ImageView iconAdjust7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjust, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs onViewReady before bindViews, so onViewReady cannot rely on the fields that
        // bindViews sets.
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Views are bound first because loadSourceImage draws into gpuView.
        loadSourceImage();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onClick(View view) {
        touched = true;
        switch (view.getId())
        {
            case R.id.btn_adjust_exit:
                // Exit leaves without calling the callback, so the adjustments are discarded.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_adjust_save:
                Logger.log("aaaa","save");
                // Renders from the unchanged source bitmap with whatever filter the preview view
                // holds. The output therefore carries the settings of all tools, not just the
                // selected one.
                applyFilterAsync(sourceBitmap, gpuView.getFilter(), new OnFilterResult() {
                    @Override
                    public void onFiltered(Bitmap bitmap) {
                        Logger.log("aaaa","filter");
                        // With no callback, the filtered bitmap is dropped and the fragment stays
                        // on screen.
                        if (callback != null)
                        {
                            Logger.log("aaaa","back");
                            callback.onResult(bitmap);
                            getActivity().getSupportFragmentManager().popBackStack();
                        }else
                        {
                            Logger.log("aaaa","xxzzz");
                        }
                    }
                });
                break;

            case R.id.img_adjust_1:
            {
                // selectedTool is set before configureSeekBar because setMax or setProgress can
                // fire onProgressChanged. That event then goes to the newly chosen tool,
                // reapplying its saved value, instead of changing the previous tool's filter.
                selectedTool = 1;
                updateToolIcons(1);
                configureSeekBar(100,0,progressTool1);
            }
            break;
            case R.id.img_adjust_2:
            {
                selectedTool = 2;
                updateToolIcons(2);
                configureSeekBar(100,0,progressTool2);
            }
            break;
            case R.id.img_adjust_3:
            {
                selectedTool = 3;
                updateToolIcons(3);
                configureSeekBar(100,0,progressTool3);
            }
            break;
            case R.id.img_adjust_4:
            {
                selectedTool = 4;
                updateToolIcons(4);
                configureSeekBar(100,0,progressTool4);
            }
            break;

            case R.id.img_adjust_5:
            {
                selectedTool = 5;
                updateToolIcons(5);
                // Sharpness uses a 0 to 50 range where the other tools use 0 to 100.
                configureSeekBar(50,25,progressTool5);
            }
            break;
            case R.id.img_adjust_6:
            {
                selectedTool = 6;
                updateToolIcons(6);
                configureSeekBar(100,0,progressTool6);
            }
            break;
            case R.id.img_adjust_7:
            {
                selectedTool = 7;
                updateToolIcons(7);
                configureSeekBar(100,0,progressTool7);
            }
            break;
        }
    }

    /**
     * The range is set before the position so the saved value is not clamped by the previous
     * tool's range. For example, going from sharpness (max 50) back to brightness saved at 80
     * needs max 100 in place first, or the bar would stop at 50.
     */
    private void configureSeekBar(int max, int defaultProgress, int progress) {
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }

    /**
     * Shows the pressed drawable for toolId and the normal drawable for the other six icons. A
     * value outside 1 to 7 changes no icon.
     */
    private void updateToolIcons(int toolId) {
        switch (toolId) {
            case 1:
            {
                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_press);

                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_normal);
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_normal);
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_normal);
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_normal);
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_normal);
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_normal);
            }
            break;
            case 2:
            {
                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_press);

                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_normal);
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_normal);
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_normal);
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_normal);
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_normal);
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_normal);
            }
            break;
            case 3:
            {
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_press);

                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_normal);
                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_normal);
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_normal);
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_normal);
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_normal);
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_normal);
            }
            break;
            case 4:
            {
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_press);

                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_normal);
                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_normal);
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_normal);
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_normal);
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_normal);
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_normal);
            }
            break;
            case 5:
            {
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_press);

                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_normal);
                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_normal);
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_normal);
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_normal);
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_normal);
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_normal);
            }
            break;
            case 6:
            {
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_press);

                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_normal);
                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_normal);
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_normal);
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_normal);
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_normal);
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_normal);
            }
            break;
            case 7:
            {
                iconAdjust7.setImageResource(R.drawable.ic_adjust_7_press);

                iconAdjust1.setImageResource(R.drawable.ic_adjust_1_normal);
                iconAdjust2.setImageResource(R.drawable.ic_adjust_2_normal);
                iconAdjust3.setImageResource(R.drawable.ic_adjust_3_normal);
                iconAdjust4.setImageResource(R.drawable.ic_adjust_4_normal);
                iconAdjust5.setImageResource(R.drawable.ic_adjust_5_normal);
                iconAdjust6.setImageResource(R.drawable.ic_adjust_6_normal);
            }
            break;
        }
    }

    /**
     * Must run after onCreateView has inflated the layout, because findView reads getView(). Icon
     * 1 starts pressed to match the initial state, in which slider moves drive highlights.
     */
    private void bindViews() {
        iconAdjust1 = (ImageView) findView(R.id.img_adjust_1);
        iconAdjust2 = (ImageView) findView(R.id.img_adjust_2);
        iconAdjust3 = (ImageView) findView(R.id.img_adjust_3);
        iconAdjust4 = (ImageView) findView(R.id.img_adjust_4);
        iconAdjust5 = (ImageView) findView(R.id.img_adjust_5);
        iconAdjust6 = (ImageView) findView(R.id.img_adjust_6);
        iconAdjust7 = (ImageView) findView(R.id.img_adjust_7);
        findView(R.id.btn_adjust_exit).setOnClickListener(this);
        findView(R.id.btn_adjust_save).setOnClickListener(this);
        iconAdjust1.setOnClickListener(this);
        iconAdjust2.setOnClickListener(this);
        iconAdjust3.setOnClickListener(this);
        iconAdjust4.setOnClickListener(this);
        iconAdjust5.setOnClickListener(this);
        iconAdjust6.setOnClickListener(this);
        iconAdjust7.setOnClickListener(this);

        iconAdjust1.setImageResource(R.drawable.ic_adjust_1_press);

        gpuView = (GPUImageView) findView(R.id.img_adjust_gpu);
        bottomBar = (LinearLayout) findView(R.id.adjust_bottombar);
        contentMain = (RelativeLayout) findView(R.id.conten_main_adjust);
        containerAdjust = (RelativeLayout) findView(R.id.container_adjust);
        // Starting with a highlights filter at 0.0 means the group is already on the view, so the
        // apply methods' cast of gpuView.getFilter() to FilterGroup holds from the first slider
        // move.
        List<OverlayFilterBuilder> filterList = new LinkedList<>();
        filterList.add(new HighlightsFilter(0.0f));
        filterGroup = new FilterGroup(filterList);
        gpuView.setFilter(filterGroup);
        seekBar = (AppCompatSeekBar) findView(R.id.adjust_seekbar);
        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_oval));
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekBar.setMax(100);
        // The listener is attached only after the initial 50 is set, so this setup does not
        // trigger a filter update.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * sourceBitmap is only assigned in newInstance, so the preview depends on the fragment having
     * been created through it.
     */
    private void loadSourceImage() {
        gpuView.setImage(sourceBitmap);
        displayBitmap = sourceBitmap;
    }

    /**
     * Hands the work to FilterProcessor. The result arrives through CallbackWrapper, which passes
     * the filtered bitmap on unchanged.
     */
    private void applyFilterAsync(final Bitmap bitmap, final OverlayFilterBuilder filterBuilder, final OnFilterResult onResult) {
        FilterProcessor.applyFilter(bitmap, filterBuilder, new CallbackWrapper(filterBuilder, onResult));
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (selectedTool == 0) {
            applyHighlights(progress);
        } else {

            switch (selectedTool) {

                case 1:
                    applyHighlights(progress);
                    break;

                case 2:
                    applyBrightness(progress);
                    break;

                case 3:
                    applyGamma(progress);
                    break;

                case 4:
                    applyExposure(progress);
                    break;

                case 5:
                    applySharpness(progress);
                    break;

                case 6:
                    applySaturation(progress);
                    break;

                case 7:
                    applyVignette(progress);
                    break;
            }
        }
    }

    /**
     * Each apply method follows one pattern. It converts progress through FilterValues and sets
     * the value on every matching filter in the view's group. It adds a new filter to filterGroup
     * only when none matched, then calls requestRender to redraw.
     */
    protected void applyVignette(int progress) {
        float temp = FilterValues.toVignette(progress);
        Boolean isFound = false;
        // The cast assumes the view still holds a FilterGroup, as installed in bindViews.
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof VignetteFilter) {
                ((VignetteFilter) filter).setIntensity(temp);
                isFound = true;
            }
        }
        if (!isFound) {
            VignetteFilter newFilter = new VignetteFilter();
            newFilter.setIntensity(temp);
            // After a new member is added, the group is set on the view again. Changing a
            // parameter in place only needs requestRender.
            filterGroup.addFilter(newFilter);
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();

    }

    private void applySaturation(int progress) {
        float temp = FilterValues.toSaturation(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof SaturationFilter) {
                ((SaturationFilter) filter).setSaturation(temp);
                isFound = true;
            }
        }
        if (!isFound) {
            filterGroup.addFilter(new SaturationFilter(temp, 1.0f));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();

    }


    protected void applySharpness(int progress) {
        float temp = FilterValues.toSharpness(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof SharpnessFilter) {
                ((SharpnessFilter) filter).setSharpness(temp);
                isFound = true;
            }
        }
        if (!isFound) {
            filterGroup.addFilter(new SharpnessFilter(temp, 1.0f, 1.0f));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();
    }

    private void applyHighlights(int progress) {
        float temp = FilterValues.toHighlights(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof HighlightsFilter) {
                ((HighlightsFilter) filter).setHighlights(temp);
                isFound = true;
            }
        }
        if (!isFound) {
            filterGroup.addFilter(new HighlightsFilter(temp));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();
    }

    private void applyGamma(int progress) {
        float temp = FilterValues.toGamma(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof GammaFilter) {
                ((GammaFilter) filter).setGamma(temp);
                isFound = true;
            }
        }
        if (!isFound) {
            filterGroup.addFilter(new GammaFilter(temp));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();

    }

    private void applyHue(int progress) {
        float temp = FilterValues.toHue(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof HueFilter) {
                ((HueFilter) filter).setHue(temp);
                isFound = true;
            }
        }
        if (!isFound) {

            filterGroup.addFilter(new HueFilter(temp));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();

    }

    private void applyExposure(int progress) {
        float temp = FilterValues.toExposure(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof ExposureFilter) {
                ((ExposureFilter) filter).setExposure(temp);
                isFound = true;
            }
        }
        if (!isFound) {
            filterGroup.addFilter(new ExposureFilter(temp));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();
    }

    private void applyBrightness(int progress) {
        float temp = FilterValues.toBrightness(progress);
        Boolean isFound = false;
        for (OverlayFilterBuilder filter : ((FilterGroup) gpuView.getFilter()).getFilters()) {

            if (filter instanceof BrightnessFilter) {
                ((BrightnessFilter) filter).setBrightness(temp);
                isFound = true;
            }
        }
        if (!isFound) {

            filterGroup.addFilter(new BrightnessFilter(temp));
            gpuView.setFilter(filterGroup);
        }
        gpuView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (selectedTool == 0) {
            progressTool1 = seekBar.getProgress();
        } else {
            switch (selectedTool) {
                case 1:
                    progressTool1 = seekBar.getProgress();
                    break;
                case 2:
                    progressTool2 = seekBar.getProgress();
                    break;
                case 3:
                    progressTool3 = seekBar.getProgress();
                    break;
                case 4:
                    progressTool4 = seekBar.getProgress();
                    break;
                case 5:
                    progressTool5 = seekBar.getProgress();
                    break;
                case 6:
                    progressTool6 = seekBar.getProgress();
                    break;
                case 7:
                    progressTool7 = seekBar.getProgress();
                    break;

            }
        }
    }

    /**
     * Receives the filtered bitmap when the user saves.
     */
    public interface ResultCallback {
        void onResult(Bitmap result);
    }

    /**
     * The callback and bitmap are assigned straight to fields. A null bitmap is only logged; the
     * fragment is still returned.
     */
    public static AdjustFragment newInstance(ResultCallback callback, Bitmap sourceBitmap) {
        AdjustFragment fragment = new AdjustFragment();
        fragment.callback = callback;
        fragment.sourceBitmap = sourceBitmap;
        if (fragment.sourceBitmap == null) {
            Logger.log("xxxx", "null");
        }
        return fragment;
    }

    /**
     * Keeps the filter that produced the result together with the listener, and passes each
     * filtered bitmap straight to the listener.
     */
    class CallbackWrapper implements OnFilterResult {
        private final OverlayFilterBuilder filter;
        private final OnFilterResult listener;

        CallbackWrapper(final OverlayFilterBuilder filter, final OnFilterResult listener) {
            this.filter = filter;
            this.listener = listener;
        }

        @Override
        public void onFiltered(Bitmap bitmap) {
            listener.onFiltered(bitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
