// Replacement for BaseRecyclerViewAdapterHelper 2.x BaseItemDraggableAdapter: only the members the app calls.
// Works with callback.ItemDragAndSwipeCallback: a swipe removes the item, a drag moves it in getData().
package com.chad.library.adapter.base;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private boolean itemSwipeEnabled, itemDragEnabled, dragOnLongPress;
    private ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private OnItemSwipeListener swipeListener;
    private OnItemDragListener dragListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableSwipeItem() {
        itemSwipeEnabled = true;
    }

    public boolean isItemSwipeEnable() {
        return itemSwipeEnabled;
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        swipeListener = listener;
    }

    /** The view with toggleViewId starts a drag on long press (dragOnLongPress) or on touch down. */
    public void enableDragItem(ItemTouchHelper helper, int toggleViewId, boolean dragOnLongPress) {
        itemDragEnabled = true;
        itemTouchHelper = helper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        dragListener = listener;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (!itemDragEnabled || isSpecialType(holder.getItemViewType())) return;
        View toggle = holder.getView(toggleViewId);
        if (toggle == null) return;
        if (dragOnLongPress) {
            toggle.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            toggle.setOnTouchListener((v, e) -> {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(holder);
                return false;
            });
        }
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    private boolean inRange(int pos) {
        return pos >= 0 && pos < mData.size();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (dragListener != null) dragListener.onItemDragStart(holder, dataPosition(holder));
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source), to = dataPosition(target);
        if (!inRange(from) || !inRange(to)) return;
        for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (dragListener != null) dragListener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragListener != null) dragListener.onItemDragEnd(holder, dataPosition(holder));
    }

    public void onItemSwipeStart(RecyclerView.ViewHolder holder) {
        if (swipeListener != null) swipeListener.onItemSwipeStart(holder, dataPosition(holder));
    }

    public void onItemSwipeClear(RecyclerView.ViewHolder holder) {
        if (swipeListener != null) swipeListener.clearView(holder, dataPosition(holder));
    }

    public void onItemSwiped(RecyclerView.ViewHolder holder) {
        int adapterPos = holder.getAdapterPosition(), pos = adapterPos - getHeaderLayoutCount();
        // The swipe listener is told before the item leaves getData(), so it still sees the swiped
        // item there; the library removes the item first and then calls onItemSwiped.
        if (swipeListener != null) swipeListener.onItemSwiped(holder, pos);
        if (!inRange(pos)) return;
        mData.remove(pos);
        if (mData.isEmpty()) notifyDataSetChanged();
        else notifyItemRemoved(adapterPos);
    }

    public void onItemSwiping(Canvas canvas, RecyclerView.ViewHolder holder, float dX, float dY, boolean isCurrentlyActive) {
        if (swipeListener != null) swipeListener.onItemSwipeMoving(canvas, holder, dX, dY, isCurrentlyActive);
    }
}
