/*
 * Receives the result of the book database query and puts it on screen in BookCacheListActivity,
 * creating the adapter on the first result and refilling it on later ones.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.util.dialog.DialogUtil

internal class BookCacheLoadCallback(private val activity: BookCacheListActivity) : (List<Book>?) -> Unit {
    override fun invoke(result: List<Book>?) {
        // A null result leaves the list and delete button unchanged, though the loading dialog is
        // still dismissed below; an empty list hides the delete-all button.
        result?.let {
            activity.findViewById<ImageView>(R.id.mDeleteAllBtn).visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
            activity.run {
                val currentAdapter = listAdapter
                if (currentAdapter == null) {
                    // Two instances of the same listener class serve taps and long presses.
                    listAdapter = BooksActivityListAdapter(it.toMutableList<Any>()).apply {
                        setEmptyView(this@run.emptyView)
                        layoutMode = showType
                        setOnItemClickListener(BookItemClickListener(this@run, this))
                        setOnItemLongClickListener(BookItemClickListener(this@run, this))
                    }
                    activity.findViewById<RecyclerView>(R.id.mContentList).adapter = listAdapter
                } else {
                    currentAdapter.setNewData(it)
                    currentAdapter.notifyDataSetChanged()
                }
            }
        }
        DialogUtil.dismissLoading()
    }
}
