/*
 * Shows a list of overlay bitmaps in a RecyclerView and keeps one row selected; that row is drawn
 * with a colored border and a border bitmap. Each row's click handler records the old and new
 * selection and reports both to an optional listener. It then refreshes both rows, so the old row
 * loses its border and the new one gains it. The list passed to the constructor is kept by
 * reference, so the caller's later changes show here after a notify call. Row 0 is selected before
 * any click.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bstech.filter.gpu.OverlayBase;
import com.ralviria.foldergallery.custom.border.BorderImageView;
import com.plycold.photo.master.editor.R;

import java.util.ArrayList;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {
    private Context context;
    private ArrayList<OverlayBase> items;
    private OnOverlaySelectedListener listener;
    private int borderColor;
    /**
     * Position of the highlighted row. It starts at 0, so the first overlay shows as selected from
     * the start.
     */
    private int selectedPosition;


    public OverlayAdapter(Context context, ArrayList<OverlayBase> arrayList) {
        this.items = new ArrayList<>();
        this.listener = null;
        this.borderColor = Color.rgb(0, 235, 232);
        this.selectedPosition = 0;
        this.context = context;
        this.items = arrayList;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public OverlayAdapter setListener(OnOverlaySelectedListener onOverlaySelectedListener) {
        this.listener = onOverlaySelectedListener;
        return this;
    }

    @Override
    public void onBindViewHolder(OverlayViewHolder overlayViewHolder, int i) {
        Bitmap bitmap = this.items.get(i).getBitmap();
        overlayViewHolder.borderImage.setImageBitmap(bitmap);
        // Copied for the anonymous click handler, which keeps the position from this bind until
        // the row is bound again.
        int finalI = i;
        // Decoded on every bind, but only used when this row is the selected one.
        Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_border_layout);
        overlayViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old selection is saved before it is overwritten, so both the callback and
                // the refresh see the previous row. For example, with row 2 selected, clicking row
                // 5 calls onSelected(2, 5) and then redraws rows 2 and 5.
                int i = OverlayAdapter.this.selectedPosition;
                OverlayAdapter.this.selectedPosition = finalI;
                // The selection changes and both rows refresh even when no listener is set. The
                // callback runs only when a listener exists.
                if (OverlayAdapter.this.listener != null) {
                    OverlayAdapter.this.listener.onSelected(i, finalI);
                }
                OverlayAdapter.this.notifyItemChanged(i);
                OverlayAdapter.this.notifyItemChanged(finalI);

            }
        });

        // The selected row gets a 1.0 border in borderColor plus the decoded bitmap, and the early
        // return skips the hide below. Every other row has its border hidden, which also clears a
        // border left on a recycled holder.
        if (i == this.selectedPosition) {
            overlayViewHolder.borderImage.setBorderColor(this.borderColor);
            overlayViewHolder.borderImage.setShowBorder(true);
            overlayViewHolder.borderImage.setBorderWidth(1.0f);
            overlayViewHolder.borderImage.setBorderBitmap(true, decodeResource);
            return;
        }
        overlayViewHolder.borderImage.setShowBorder(false);
    }

    @Override
    public OverlayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OverlayViewHolder(LayoutInflater.from(this.context).inflate(R.layout.overlay_item, viewGroup, false));
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnOverlaySelectedListener {
        /**
         * Gets the previous and new positions; the two are equal when the already selected row is
         * tapped again.
         */
        void onSelected(int previousPosition, int position);
    }

    public class OverlayViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView borderImage;
        private LinearLayout itemLayout;


        public OverlayViewHolder(View view) {
            super(view);
            this.borderImage = view.findViewById(R.id.img_overlay);
            this.itemLayout = view.findViewById(R.id.btn_item_overlay);
        }
    }
}
