/*
 * Passes received book info to the activity; a null result is ignored and nothing is applied.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.entity.read.BookInfo

class BookInfoCallback(private val activity: BookReadBaseActivity) : (BookInfo?) -> Unit {
    override fun invoke(info: BookInfo?) {
        info ?: return
        activity.applyBookInfo(info)
    }
}
