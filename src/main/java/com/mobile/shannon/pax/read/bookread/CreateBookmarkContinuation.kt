/*
 * Saves a bookmark for a text range of the current book from the range text and its start and end
 * offsets. markContent stays null, and the passed text becomes originContent along with the book
 * title. Every later step runs in the response callback: a success toast, a
 * ReadMarkListUpdateEvent with the new mark id, and the READ_MARK_CREATE analytics event.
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

class CreateBookmarkContinuation(private val sentence: String, private val startIndex: Int, private val endIndex: Int) {
    suspend fun invoke() {
        ReadController.createReadMark(
            readId = BookReadUserInfoReceiver.currentBook.id(),
            readType = BookReadUserInfoReceiver.currentBook.type(),
            markContent = null,
            originContent = sentence,
            listPosition = null,
            startIndex = startIndex,
            endIndex = endIndex,
            readTitle = BookReadUserInfoReceiver.currentBook.title(),
            markType = "bookmark"
        ) { response ->
            ToastUtil.showToast(PaxApplication.Companion.context.getString(R.string.add_success), false)
            // Subscribers use the "bookmark" type and the mark id to update their lists.
            org.greenrobot.eventbus.EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "bookmark", response.markId))
            // Because tracking sits inside the callback, it runs only when a response arrives; its
            // values are an empty string, then the book id and type.
            AnalysisTracker.trackEvent(
                AnalysisCategory.READ,
                AnalysisEvent.READ_MARK_CREATE,
                arrayListOf(
                    "",
                    BookReadUserInfoReceiver.currentBook.id(),
                    BookReadUserInfoReceiver.currentBook.type()
                )
            )
        }
    }
}
