/*
 * Requests the read-mark drawing data for one page's range of the current book.
 * ReadMarkClausesCallback passes the result to the adapter.
 */
package com.mobile.shannon.pax.read.bookread

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.BookPage

suspend fun BookReadPagerAdapter.SetupContentPageCoroutine(
        page: BookPage,
        holder: BaseViewHolder
) {
    // The page's start and end offsets bound the query. The callback keeps the holder so that the
    // result is drawn into the right view.
    ReadController.queryReadMarkDrawing(page.start, page.end, BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type(), ReadMarkClausesCallback(holder, page, this))
}
