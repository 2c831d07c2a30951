// Replacement for BaseRecyclerViewAdapterHelper 2.x ItemDragAndSwipeCallback: only the members the app calls.
// Hands ItemTouchHelper's drag and swipe events to the BaseItemDraggableAdapter.
package com.chad.library.adapter.base.callback;

import android.graphics.Canvas;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * No getMoveThreshold or getSwipeThreshold override here, so ItemTouchHelper's default of half the
 * item size applies to both. The library's callback uses 0.1 for moves and 0.7 for swipes.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final BaseItemDraggableAdapter adapter;
    private RecyclerView.ViewHolder dragging, swiping;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    private static boolean isDataRow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type != BaseQuickAdapter.HEADER_VIEW && type != BaseQuickAdapter.LOADING_VIEW && type != BaseQuickAdapter.EMPTY_VIEW;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false; // drags start from the adapter's toggle view
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isItemSwipeEnable();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        if (!isDataRow(holder)) return makeMovementFlags(0, 0);
        // Swipe is allowed toward both START and END. The library's callback defaults to END only.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        adapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        if (holder != null && isDataRow(holder)) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragging = holder;
                adapter.onItemDragStart(holder);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                swiping = holder;
                adapter.onItemSwipeStart(holder);
            }
        }
        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        if (holder == dragging) {
            dragging = null;
            adapter.onItemDragEnd(holder);
        }
        if (holder == swiping) {
            swiping = null;
            adapter.onItemSwipeClear(holder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        if (isDataRow(holder)) adapter.onItemSwiped(holder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && isDataRow(holder)) adapter.onItemSwiping(c, holder, dX, dY, isCurrentlyActive);
    }
}
