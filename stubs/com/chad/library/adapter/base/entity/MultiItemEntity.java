// Stand-in replacement for BaseRecyclerViewAdapterHelper's MultiItemEntity, written for this
// project from the app's calls.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter; its type picks the row layout. */
public interface MultiItemEntity {
    int getItemType();
}
