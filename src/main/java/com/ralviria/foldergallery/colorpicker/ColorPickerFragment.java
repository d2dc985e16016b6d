/*
 * Shows a horizontal strip of colors sized to the screen width and keeps the color under its
 * center in a preview. initViews, run from onViewCreated, finds the views and hands them to
 * setupColors, which builds the ColorAdapter, derives side margins and preview sizes from its cell
 * width, and installs the layout manager and scroll listener. Taps, drags and the initial argument
 * all end by painting previewImage and colorPreview; taps and drags also notify the optional
 * ColorChangeListener. Positions map to scroll targets by subtracting the adapter's padding count,
 * so the chosen cell lands that many cells from the left edge, at the middle.
 */
package com.ralviria.foldergallery.colorpicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.plycold.photo.master.editor.R;

public class ColorPickerFragment extends Fragment implements ColorAdapter.ItemClickListener {
    private static final String TAG = ColorPickerFragment.class.getSimpleName();
    /**
     * This border color of the view is applied as initial color
     */
    public static final String PREV_BORDER_COLOR_KEY = "EXTRA_PREV_BORDER_COLOR";
    public static final String HAS_TRANSPARENT_COLOR_KEY = "EXTRA_HAS_TRANSPARENT_COLOR";

    private RecyclerView recyclerView;
    private ImageView previewImage;
    private View colorPreview;
    private LinearLayoutManager layoutManager;
    private ColorAdapter adapter;
    private ColorChangeListener colorListener = null;

    @Override
    public void onItemClick(int position) {
        if (recyclerView == null || previewImage == null || colorPreview == null) {
            return;
        }
        if (adapter == null || layoutManager == null) {
            return;
        }
        // Drops an out-of-range index; the adapter already ignores taps on its padding cells
        // before calling here.
        if (position < 0 || position >= adapter.getColors().size()) {
            return;
        }

        int currentColor = adapter.getColors().get(position);
        // Putting the item paddingCount places earlier at the left edge leaves the tapped cell in
        // the middle; e.g. width 1080 gives 27 cells of 40 px and 13 padding, so tapping position
        // 20 shows 7 at the left and 20 as the 14th of 27 cells.
        int center = position - adapter.getPaddingCount();
        layoutManager.scrollToPositionWithOffset(center, 0);

        previewImage.setColorFilter(currentColor);
        colorPreview.setBackgroundColor(currentColor);
        if (colorListener != null) {
            colorListener.onColorChanged(currentColor);
        }
    }

    /**
     * Left and right margin of the strip in px, also reused as the scroll offset in scrollToColor.
     */
    private float offsetPx;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setupColors, which runs from onViewCreated after attachment, so the context is
        // set by then.
        this.context = context;
    }

    public ColorPickerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_picker, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // getView() is non-null here because this only runs from onViewCreated.
        recyclerView = getView().findViewById(R.id.rv_colors);
        previewImage = getView().findViewById(R.id.img_color_preview);
        colorPreview = getView().findViewById(R.id.view_color_preview);
        // The strip spans the screen width.
        setupColors(getResources().getIntArray(R.array.picker_colors), getResources().getDisplayMetrics().widthPixels, recyclerView.getLayoutParams().height);
    }

    public void scrollToColor(int color) {
        // indexOf finds the first match, so a missing color (-1), or 0, which also matches the
        // leading transparent padding at index 0, gives a negative pos and falls back to position
        // 0.
        int pos = adapter.indexOfColor(color) - adapter.getPaddingCount();
        if (pos >= 0 && pos < adapter.getItemCount()) {
            layoutManager.scrollToPositionWithOffset(pos, Math.round(offsetPx));
        } else {
            layoutManager.scrollToPositionWithOffset(0, Math.round(offsetPx));
        }

        previewImage.setColorFilter(color);
        colorPreview.setBackgroundColor(color);
    }

    private void setupColors(int[] colors, int width, int height) {
        // Setup the recyclerview
        adapter = new ColorAdapter(context, colors, width).setOnColorSelectedListener(this);
        // Side margin that absorbs the rounding left over by the cell width
        offsetPx = ((width * 1.f / ColorAdapter.itemsVisible) - adapter.getCellWidth()) * ColorAdapter.itemsVisible / 2;
        // offsetPx is half the rounding lost across all visible cells, (exact cell width - rounded
        // width) * itemsVisible / 2; for width 1080 and 27 cells of exactly 40 px it is 0, and it
        // turns negative when the cell width was rounded up.
        FrameLayout.LayoutParams rvLp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        rvLp.setMargins(Math.round(offsetPx), 0, Math.round(offsetPx), 0);
        recyclerView.setLayoutParams(rvLp);

        ViewGroup.LayoutParams lp = colorPreview.getLayoutParams();
        // The preview cell matches one strip cell, and the image is made square at that size.
        lp.width = adapter.getCellWidth();
        colorPreview.setLayoutParams(lp);

        lp = previewImage.getLayoutParams();
        lp.width = adapter.getCellWidth();
        lp.height = adapter.getCellWidth();
        previewImage.setLayoutParams(lp);

        // The layout manager must exist before scrollToColor below, which scrolls through it.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Without arguments there is no previous color to scroll to; the scroll listener below is
        // set up either way.
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, which scrollToColor turns into a
            // scroll to position 0.
            int prevColor = getArguments().getInt(PREV_BORDER_COLOR_KEY);
            scrollToColor(prevColor);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips callbacks with no horizontal movement, such as those RecyclerView sends
                // after a layout pass.
                if (dx == 0) {
                    return;
                }
                // With 27 visible cells and first visible position 5, the middle cell is 5 + 13 =
                // 18; this assumes the first visible cell starts at the left edge.
                int center = layoutManager.findFirstVisibleItemPosition() + ColorAdapter.itemsVisible / 2;
                int color = adapter.getColors().get(center);

                previewImage.setColorFilter(color);
                colorPreview.setBackgroundColor(color);
                if (colorListener != null) {
                    colorListener.onColorChanged(color);
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag or fling stops, snaps so the middle cell sits paddingCount cells
                // from the left, aligning the cells to whole positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int center = layoutManager.findFirstVisibleItemPosition() + ColorAdapter.itemsVisible / 2;
                    layoutManager.scrollToPositionWithOffset(center - adapter.getPaddingCount(), 0);
                }
            }
        });

    }

    /**
     * Returns this for chaining; the listener is read on every tap or scroll, so it can be set
     * before or after the view is created.
     */
    public ColorPickerFragment setColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorListener = colorChangeListener;
        return this;
    }
}
