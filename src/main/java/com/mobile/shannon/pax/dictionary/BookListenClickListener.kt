/*
 * Handles a tap on the listen button of a sentence sheet. When the host activity is a book reader
 * with book listening enabled, it posts a BookListenEvent with the book and sentence ids on
 * EventBus, closes the sheet and logs the click. In any other host the tap does nothing.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.BookListenEvent
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

class BookListenClickListener(private val activity: PaxBaseActivity, private val bookId: Int, private val sentenceId: Int, private val dialog: Ref.ObjectRef<BottomSheetDialog>) : View.OnClickListener {


    override fun onClick(view: View?) {
        val animator = (activity as? BookReadBaseActivity)?.isBookListenEnabled() == true
        if (animator) {
            EventBus.getDefault().post(BookListenEvent(bookId, sentenceId))
            // The dialog is read from the Ref at click time, so it must be set by then, because a
            // null element throws here.
            dialog.element!!.dismiss()
            AnalysisTracker.logEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_LISTEN_OF_CURRENT_SENTENCE_BUTTON_CLICK)
        }
    }

}
