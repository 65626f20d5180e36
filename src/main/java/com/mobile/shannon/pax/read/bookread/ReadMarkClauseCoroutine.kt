/*
 * Deletes the user's bookmark marks that fall within one page's start–end range for the current
 * book. It passes a ReadMarkDeleteCallback for this adapter and holder.
 */
package com.mobile.shannon.pax.read.bookread

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.BookPage

suspend fun BookReadPagerAdapter.ReadMarkClauseCoroutine(page: BookPage, holder: BaseViewHolder) {
    // The "my_bookmark" filter limits the deletion to bookmarks, not other mark kinds, in that
    // range.
    ReadController.deleteReadMarkByFilter(
            BookReadUserInfoReceiver.currentBook.id(),
            BookReadUserInfoReceiver.currentBook.type(),
            null,
            page.start,
            page.end,
            "my_bookmark",
            callback = ReadMarkDeleteCallback(this, holder))
}
