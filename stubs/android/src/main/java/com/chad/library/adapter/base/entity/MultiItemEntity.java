// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a small working replacement written from this app's calls.
package com.chad.library.adapter.base.entity;

/** An item of a list with several row kinds; its type picks the row's layout. */
public interface MultiItemEntity {
    int getItemType();
}
