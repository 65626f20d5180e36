/*
 * Handles the toolbar buttons of the bilingual reader, one listener instance per button, with the
 * fixed actionType choosing the action on each click. Button 0 opens the word-tag chooser for the
 * activity's new words. Buttons 1 and 3 pick a sentence near the middle of the visible list, then
 * save a bookmark or open the note dialog for it. Button 2 navigates to a page, and any other
 * value opens a bottom-sheet seek bar over the sentence indices of the shared current book.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.BookSentenceSeekListener
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver.currentBook
import com.warkiz.widget.IndicatorSeekBar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import com.google.android.material.R as MaterialR

// actionType selects which toolbar button of the bilingual reader was clicked.
class BookReadBilingualClickListener(private val activity: BookReadBilingualActivity, private val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> ReadDialogs.showWordTagChooseDialog(activity, activity.newWords, BookReadBilingualActivity.CategoryChooseCallback(activity))
            1 -> {
                // Averages the first and last visible positions and steps back by one above 1:
                // first 4 and last 10 give 7, then 6, while results 0 and 1 are kept as they are.
                var index = (activity.firstVisiblePosition + activity.lastVisiblePosition) / 2
                if (index > 1) {
                    index--
                }
                // Any Throwable from the lookup, such as an index past the end of the data, gives
                // null, so the click saves nothing.
                val sentence = try {
                    activity.adapter?.data?.get(index)
                } catch (e: Throwable) {
                    null
                }
                if (sentence != null) {
                    activity.launch(block = BookReadBilingualActivity.BookmarkSaveCoroutine(sentence, activity))
                }
                // The analytics event is reported even when no sentence was found and no bookmark
                // coroutine was launched.
                AnalysisTracker.report(
                    AnalysisCategory.READ,
                    AnalysisEvent.BOOK_READ_ADD_BOOKMARK,
                    listOf(
                        PaxFileType.BOOK.requestType,
                        currentBook.bookId,
                        currentBook.title()
                    )
                )
            }

            2 -> activity.navigateToPage(null)
            3 -> {
                var index = (activity.firstVisiblePosition + activity.lastVisiblePosition) / 2
                if (index > 1) {
                    index--
                }
                // Uses the same middle-sentence selection as the bookmark button; a failed lookup
                // makes the click do nothing.
                val sentence = try {
                    activity.adapter?.data?.get(index)
                } catch (e: Throwable) {
                    null
                }
                if (sentence != null) {
                    ReadDialogs.showAddNoteDialog(
                        activity,
                        currentBook.getSentenceContent(sentence),
                        false,
                        activity.getString(R.string.write_down_your_current_thought),
                        currentBook.type() == PaxFileType.TXT.requestType,
                        null,
                        BookReadBilingualActivity.SentenceSearchCallback(activity, sentence)
                    )
                }
            }

            else -> {
                // The seek sheet opens only when the book has more than two parts; otherwise this
                // branch does nothing.
                if (currentBook.partNum > 2) {
                    // Starts the seek bar one before the last visible position, clamped at 0: last
                    // visible 0 gives position 0, and 8 gives 7.
                    val value = activity.lastVisiblePosition - 1
                    val position = if (value < 0) {
                        0
                    } else {
                        value
                    }
                    val book = currentBook
                    val callback = BookReadBilingualActivity.ProgressScrollCallback(activity)
                    val contentView = View.inflate(activity, R.layout.dialog_book_progress_seek, null)
                    // Lets the seek listener dismiss the dialog once it has been shown.
                    val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
                    val titleTv = contentView.findViewById<TextView>(R.id.mTitleTv)
                    // The two ends of the range show fixed 0.0% and 100.0% texts. Other positions
                    // show the sentence's end offset as a share of the book length: end 2500 of
                    // length 10000 shows "(25.0%)".
                    titleTv.text = when (position) {
                        0 -> activity.getString(R.string.read_progress) + "\n0.0%"
                        book.bookSentences().size - 1 -> activity.getString(R.string.read_progress) + "\n100.0%"
                        else -> {
                            val title = activity.getString(R.string.read_progress)
                            val percent = String.format(
                                "%.1f",
                                book.bookSentences()[position].end.toFloat() * 100 / book.length()
                            )
                            title + "\n(" + percent + "%)"
                        }
                    }
                    val seekBar = contentView.findViewById<IndicatorSeekBar>(R.id.mSeekBar)
                    seekBar.setMin(0.0f)
                    // The seek range covers sentence indices from 0 to size minus 1.
                    seekBar.setMax(book.bookSentences().size.toFloat() - 1)
                    seekBar.setProgress(position.toFloat())
                    seekBar.setOnSeekChangeListener(BookSentenceSeekListener(book, seekBar, activity, callback, dialogRef))
                    val dialog = BottomSheetDialog(activity)
                    dialog.setContentView(contentView)
                    dialog.window?.findViewById<View>(MaterialR.id.design_bottom_sheet)
                        ?.setBackgroundResource(android.R.color.transparent)
                    BottomSheetUtils.configure(dialog, true)
                    dialog.show()
                    // Filled only after show, so the seek listener finds null in the reference
                    // until the dialog is visible.
                    dialogRef.element = dialog
                }
            }
        }
    }
}
