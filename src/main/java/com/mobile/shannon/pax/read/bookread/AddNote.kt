/*
 * Saves the selected text as a thought mark for the current book. It then shows a success toast,
 * posts a list-update event and dismisses the dialog if one was given. The book id, type and title
 * are read from the shared BookReadUserInfoReceiver.currentBook.
 */
package com.mobile.shannon.pax.read.bookread

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import org.greenrobot.eventbus.EventBus

/**
 * Add Thought
 *
 */
suspend fun addNote(selectedText: String, sentence: SegmentationInfo, dialog: BottomSheetDialog?) {
    val bookId = BookReadUserInfoReceiver.currentBook.id()
    val bookType = BookReadUserInfoReceiver.currentBook.type()
    // The full sentence is cut from the book text using the SegmentationInfo offsets. For example,
    // start 10 and end 42 take that span, and the same offsets are stored on the mark.
    val selectedFullSentence = BookReadUserInfoReceiver.currentBook.subContent(sentence.start, sentence.end)
    // Public visibility is forced to false for TXT files; otherwise the user's public-thought
    // preference decides.
    ReadController.createReadMark(bookId, bookType, selectedText, selectedFullSentence, -1, sentence.start,
        sentence.end, if (bookType == PaxFileType.TXT.requestType) false else FeatureFlags.isPublicThoughtEnabled(),
        BookReadUserInfoReceiver.currentBook.title(), "thought") {
        ToastUtil.showToast(PaxApplication.getApplication().getString(R.string.add_success), false)
        EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "thought",
            it.markId, selectedText))
        // A null dialog is skipped, so a mark can be added without a sheet open.
        dialog?.dismiss()
    }
    // Tracking sits outside the callback and always reports the BOOK request type.
    AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_ADD_BOOKNOTE,
        arrayListOf(PaxFileType.BOOK.requestType, BookReadUserInfoReceiver.currentBook.bookId,
            BookReadUserInfoReceiver.currentBook.title()))
}
