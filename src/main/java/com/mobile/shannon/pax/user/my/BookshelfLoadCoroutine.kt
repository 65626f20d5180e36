/*
 * Loads the first 20 books from the collection folder, newest first, and shows them on the
 * bookshelf list or shows the empty hint instead. invokeSuspend queries PaxDocController and
 * passes a callback that fills bookShelfAdapter, appends a "check_all" entry, then switches the
 * list and hint visibility.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.PaxDoc

class BookshelfLoadCoroutine(private val adapter: MyAdapter, private val bookListRv: RecyclerView, private val emptyHintLayout: View) {
    private class BookshelfLoadCallback(private val adapter: MyAdapter, private val bookListRv: RecyclerView, private val emptyHintLayout: View) : (List<PaxDoc>) -> Unit {
        override fun invoke(docs: List<PaxDoc>) {
            adapter.bookShelfAdapter?.apply {
                // Metadata that is not a Book maps to null instead of being dropped, so the list
                // keeps one entry per doc before "check_all" is added.
                val list = docs.map { doc -> doc.metadata as? Book }.toMutableList()
                list.add(Book("check_all"))
                setNewData(list)
            }
            // The "check_all" entry alone counts as empty
            val isEmpty = adapter.bookShelfAdapter?.data.isNullOrEmpty() || adapter.bookShelfAdapter?.data!!.size <= 1
            // With zero books the size is 1 from "check_all", so the list hides and the hint
            // shows; a null bookShelfAdapter leads to the same result.
            bookListRv.setGone(isEmpty)
            emptyHintLayout.setVisible(isEmpty)
        }
    }



    suspend fun invokeSuspend() {
        PaxDocController.queryDocsPage(
            PaxFolderType.COLLECTION.id, arrayListOf(PaxFileType.BOOK.requestType),
            page = 0, pageSize = 20, sort = "time_desc",
            callback = BookshelfLoadCallback(adapter, bookListRv, emptyHintLayout))
    }
}
