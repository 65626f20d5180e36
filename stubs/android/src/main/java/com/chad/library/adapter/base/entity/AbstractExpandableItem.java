// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a small working replacement written from this app's calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item that can show its sub items below itself; the adapter's expand and collapse insert and remove them. */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public abstract List<T> getSubItems();

    public abstract int getLevel();
}
