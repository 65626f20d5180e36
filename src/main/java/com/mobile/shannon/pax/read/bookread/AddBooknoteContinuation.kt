/*
 * Saves a "thought" read mark for one sentence of the current book, then reports an analytics
 * event. invoke() sends the sentence's start and end offsets and the book text between them to
 * ReadController.createReadMark. The trailing lambda gets the response, shows a success toast,
 * announces the new mark id and closes the dialog if there is one. The analytics call follows
 * createReadMark directly rather than sitting inside that lambda, so it does not wait on the
 * response handler.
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

class AddBooknoteContinuation(private val sentenceText: String, private val sentence: SegmentationInfo, private val dialog: BottomSheetDialog?) {
    suspend fun invoke() {
        // For TXT books isOpen is always false; for other types it follows the public-thought
        // preference.
        ReadController.createReadMark(
            readId = BookReadUserInfoReceiver.currentBook.id(),
            readType = BookReadUserInfoReceiver.currentBook.type(),
            markContent = sentenceText,
            originContent = BookReadUserInfoReceiver.currentBook.subContent(sentence.start, sentence.end),
            listPosition = null,
            startIndex = sentence.start,
            endIndex = sentence.end,
            isOpen = if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.TXT.requestType) false else FeatureFlags.isPublicThoughtEnabled(),
            markType = "thought"
        ) { response ->
            ToastUtil.showToast(PaxApplication.Companion.context.getString(R.string.add_success), false)
            // Carries the new mark id so subscribers can update their mark lists.
            org.greenrobot.eventbus.EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "thought", response.markId))
            // A null dialog is allowed; then nothing is dismissed.
            dialog?.dismiss()
        }
        // The first value is always the BOOK request type, even when the current book is a TXT
        // file.
        AnalysisTracker.trackEvent(
            AnalysisCategory.READ,
            AnalysisEvent.BOOK_READ_ADD_BOOKNOTE,
            arrayListOf(
                PaxFileType.BOOK.requestType,
                BookReadUserInfoReceiver.currentBook.bookId,
                BookReadUserInfoReceiver.currentBook.title()
            )
        )
    }
}
