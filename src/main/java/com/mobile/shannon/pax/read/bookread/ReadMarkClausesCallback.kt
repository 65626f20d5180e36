/*
 * Receives the read-mark clause info for one page, stores it on the page and lets the adapter
 * render it into the holder.
 */
package com.mobile.shannon.pax.read.bookread

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.entity.read.ReadMarkClausesInfo

internal class ReadMarkClausesCallback(
        private val holder: BaseViewHolder,
        private val page: BookPage,
        private val adapter: BookReadPagerAdapter
) : (ReadMarkClausesInfo) -> Unit {
    override fun invoke(param: ReadMarkClausesInfo) {
        // This is stored before handleReadMarkClause so that the handler sees the fresh info on
        // the page.
        page.readMarkClauseInfo = param
        adapter.handleReadMarkClause(holder, page)
    }
}
