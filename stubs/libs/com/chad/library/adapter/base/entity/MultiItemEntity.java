// Replacement for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity: only the members the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
