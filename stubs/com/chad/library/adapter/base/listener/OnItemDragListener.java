// Stand-in replacement for BaseRecyclerViewAdapterHelper's OnItemDragListener, written for this
// project from the app's calls.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

/** Drag callbacks of a BaseItemDraggableAdapter; positions are data positions. */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
