package com.ralviria.foldergallery.colorpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.util.Logger;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

/**
 * Color adapter holding all the colors and allowing to select one. It takes
 * the canvas width to size the color cells, so a fixed number of items
 * is visible on screen
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    /**
     * Color list, padded with transparent cells on both sides. Taps on padding cells are not
     * reported.
     */
    private static final String TAG = "b";
    private ArrayList<Integer> colors = new ArrayList<>();
    private Context context;
    private int cellWidthUnits;

    /**
     * Number of color cells visible across the width; recomputed from the
     * width in the constructor
     */
    public static int itemsVisible = 23;

    private int paddingCount;
    /** Position just past the last real colour; every cell from here on is end padding. */
    private int colorsEnd;
    private ItemClickListener listener;

    public ColorAdapter(Context context, int[] colors, int width) {
        this.context = context;
        this.colors.clear();
        for (int i = 0; i < colors.length; ++i) {
            this.colors.add(colors[i]);
        }

        // Adding the padding items
        itemsVisible = computeVisibleCount(width);
        Logger.log(TAG, "NUM_ITEM_VISIBLE=" + itemsVisible);
        this.cellWidthUnits = Math.round(width * 1.f / itemsVisible);
        addPaddingItems(width);
    }

    /**********************
     * Private methods
     ***********************/
    private int computeVisibleCount(int width) {
        int start = 19;
        int end = 35;

        float minDiff = Float.MAX_VALUE;
        int minItem = start;
        ArrayList<Integer> possibilities = new ArrayList<>();
        for (int i = start; i <= end; i += 2) {
            // Get the best divisible number (without residual)
            if (width % i == 0) {
                // Add all possibility
                possibilities.add(i);
            }

            float floatRes = (width * 1.f / i);
            float intRes = width / i;
            float diff = floatRes - intRes;
            int cmp = Float.compare(minDiff, diff);
            if (cmp > 0) {
                minDiff = diff;
                minItem = i;
            }
        }
        if (!possibilities.isEmpty()) {
            // Return the first one
            return possibilities.get(0);
        }
        // Otherwise return the one with small diff
        return minItem;
    }


    /**
     * Adds transparent padding items on both sides, so the first and last
     * colors can be scrolled to the center of the given width
     *
     * @param width
     */
    private void addPaddingItems(int width) {
        int firstHalf = width / 2;
        // Guards the division below when the rounded cell width is 0, e.g. width 0.
        int minCellWidthPx = cellWidthUnits > 0 ? cellWidthUnits : 1;
        // Add this padding on each side
        paddingCount = firstHalf / minCellWidthPx;
        Logger.log(TAG, "HALF: 1=" + firstHalf + "_2=" + minCellWidthPx + "_3=" + paddingCount);
        colorsEnd = paddingCount + colors.size();
        for (int i = 0; i < paddingCount; i++) {
            // Inserts a cell at the front, and the next line appends one at the end.
            colors.add(0, 0); // transparent
            colors.add(0);
        }
        if (paddingCount == 17) {
            // This makes the balance
            colors.add(0);
        }
    }

    public ArrayList<Integer> getColors() {
        return colors;
    }

    public int getPaddingCount() {
        return paddingCount;
    }

    public int getCellWidth() {
        return cellWidthUnits;
    }


    @Override
    public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors.get(position));
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is captured at bind time, and padding cells at either end never
                    // reach the listener.
                    if (position < paddingCount || position >= colorsEnd) {
                        // selection is not included in the adapter internal padding
                        return;
                    }
                    listener.onItemClick(position);
                }
            }
        });
    }

    public int indexOfColor(int color) {
        // Gives the first matching index, or -1 if the color is absent.
        return colors.indexOf(color);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_color, parent, false);
        ColorViewHolder vh = new ColorViewHolder(v);
        return vh;
    }

    public ColorAdapter setOnColorSelectedListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public int getCenterIndex() {
        return colors.size() / 2;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the view of one color cell, sized to the cell width
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout colorView;


        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.item_view);

            ViewGroup.LayoutParams lp = colorView.getLayoutParams();
            // Cell width is fixed in the constructor, so every holder gets the same width.
            lp.width = cellWidthUnits;
            colorView.setLayoutParams(lp);
        }
    }
}
