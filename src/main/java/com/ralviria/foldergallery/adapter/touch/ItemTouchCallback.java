/*
 * Turns ItemTouchHelper gestures into calls on an ItemTouchHelperAdapter: a drag becomes
 * onItemMove and a swipe becomes onItemDismiss. Grid layouts drag in four directions with no
 * swipe. Other layouts drag vertically and swipe sideways, fading the row as it goes. Holders that
 * implement ItemTouchViewHolder get onItemSelected when a gesture starts and onItemClear when it
 * ends. Long-press drag is off, so a drag only begins when ItemTouchHelper.startDrag is called.
 */
package com.ralviria.foldergallery.adapter.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    /**
     * Opacity of a fully visible row, restored in clearView after a swipe fade.
     */
    public static final float FULL_ALPHA = 1.0f;

    public ItemTouchCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is allowed here, but grids still cannot swipe because getMovementFlags gives
        // them no swipe flags.
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // support drag and drop in all directions
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            // supports up and down dragging
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            // support start and end swipe
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            // START and END follow layout direction, so swipes work the same in right-to-left
            // locales.
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A move is refused when source and target differ in view type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The boolean from onItemMove is not checked, so every same-type move is reported to the
        // helper as done.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the gesture ends the state is idle and no holder is passed, so the end is handled
        // in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
                itemTouchViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades in step with distance: with a 400 px wide row, dX of -100 gives 1 - 100/400 =
            // 0.75, and at 400 px the row is fully transparent. Translation is set here by hand
            // because super is not called for swipes.
            float alpha = FULL_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw
                    (c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Resets the fade so a recycled row does not keep a partial alpha.
        viewHolder.itemView.setAlpha(FULL_ALPHA);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder touchViewHolder = (ItemTouchViewHolder) viewHolder;
            touchViewHolder.onItemClear();
        }
    }
}
