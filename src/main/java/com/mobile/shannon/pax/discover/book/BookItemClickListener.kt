/*
 * Opens the activity's book menu for the touched row, treating short and long presses the same
 * way.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.file.common.Book

class BookItemClickListener(
    private val activity: BookCacheListActivity,
    private val adapter: BooksActivityListAdapter
) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the adapter given at construction, not the callback's parameter; an item that
        // is not a Book throws ClassCastException.
        val book = this.adapter.data[position] as Book
        activity.showBookMenu(book)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val book = this.adapter.data[position] as Book
        activity.showBookMenu(book)
        // Returning true marks the long press as handled.
        return true
    }
}
