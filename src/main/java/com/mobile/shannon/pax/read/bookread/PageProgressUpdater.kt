package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

/**
 * Shows the page turned to in the bottom bar's progress text, as "page/pages"; [firstPageNo]
 * is the number the first pager position is shown with.
 */
class PageProgressUpdater(
    private val activity: BookReadActivityNew,
    private val position: Int,
    private val firstPageNo: Int
) : Runnable {
    override fun run() {
        val pageCount = BookReadUserInfoReceiver.currentBook.pages?.size ?: return
        activity.findViewCached<QuickSandFontTextView>(R.id.mProgressTv).text = "${position + firstPageNo}/$pageCount"
    }
}
