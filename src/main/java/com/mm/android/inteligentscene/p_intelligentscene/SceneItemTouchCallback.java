/*
 * Lets a RecyclerView reorder items by vertical long-press drag, with swipe turned off. An
 * ItemMoveListener decides which positions may move and moves the data. getMovementFlags records
 * whether the touched item is movable, and isLongPressDragEnabled then reports that value.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SceneItemTouchCallback extends ItemTouchHelper.Callback {
    private boolean dragEnabled = true;
    public ItemMoveListener moveListener = null;

    /**
     * isMovable gates dragging, onMove accepts or refuses a single hop, and onMoved reports each
     * hop the helper has completed.
     */
    interface ItemMoveListener {
        boolean isMovable(int position);

        boolean onMove(int fromPosition, int toPosition);

        void onMoved(int fromPosition, int toPosition);
    }

    public SceneItemTouchCallback(ItemMoveListener itemMoveListener) {
        this.moveListener = itemMoveListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // Caches the touched item's movability for isLongPressDragEnabled. The flags are UP|DOWN
        // for drag and 0 for swipe, and they are returned even for items that cannot move.
        this.dragEnabled = this.moveListener.isMovable(adapterPosition);
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A move needs both a movable source and the listener's consent. If isMovable returns
        // false, the listener's onMove is never called. Returning false leaves the item where it
        // was.
        int adapterPosition = viewHolder.getAdapterPosition();
        int adapterPosition2 = target.getAdapterPosition();
        return this.moveListener.isMovable(adapterPosition) && this.moveListener.onMove(adapterPosition, adapterPosition2);
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // Runs after onMove has returned true and passes the helper's from and to positions on to
        // the listener.
        this.moveListener.onMoved(fromPos, toPos);
    }

    /**
     * Left empty because isItemViewSwipeEnabled returns false and the swipe flags are 0.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
