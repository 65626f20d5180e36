/*
 * Saves a selected sentence as a bookmark-type read mark on the current book. The success callback
 * shows a toast, posts a list-update event and reports an analytics event.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus

suspend fun CreateSentenceBookmarkSuspend(sentence: String, startIndex: Int, endIndex: Int) {
    // Book id, type and title are read from BookReadUserInfoReceiver.currentBook at call time, so
    // the mark belongs to whichever book is current then.
    ReadController.addReadMark(
        BookReadUserInfoReceiver.currentBook.id(),
        BookReadUserInfoReceiver.currentBook.type(),
        null,
        sentence,
        null,
        startIndex,
        endIndex,
        bookTitle = BookReadUserInfoReceiver.currentBook.title(),
        from = "bookmark"
    ) { response ->
        ToastUtil.showToast(PaxApplication.context.getString(R.string.add_success), false)
        // The event carries the action "create", the kind "bookmark" and the markId taken from the
        // server response.
        EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "bookmark", response.markId))
        // The parameter list starts with an empty string, followed by the current book's id and
        // type.
        AnalysisTracker.reportEvent(
            AnalysisCategory.READ,
            AnalysisEvent.READ_MARK_CREATE,
            listOf("", BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type())
        )
    }
}
