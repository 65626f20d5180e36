/*
 * Handles the toolbar buttons of the part-based reader, with the fixed actionType choosing the
 * action on each click. Button 0 opens the word-tag chooser. Button 1 adds a bookmark: below
 * Android 13 it runs a bookmark coroutine on the IO dispatcher, and from Android 13 on it builds
 * the bookmark from the current part's first sentence segmentation. Button 2 navigates to a page,
 * and button 3 opens the note dialog for the part at the screen centre. Any other value opens a
 * bottom-sheet seek bar over part indices, with a percentage based on word counts.
 */
package com.mobile.shannon.pax.read.bookread

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.BookProgressSeekListener
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver.currentBook
import com.warkiz.widget.IndicatorSeekBar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.R as MaterialR

// actionType selects which toolbar button of the reader was clicked.
class BookReadClickListener(val activity: BookReadActivity, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> ReadDialogs.showWordTagChooseDialog(activity, activity.newWords, BookReadActivity.WordCategoryCallback(activity))
            1 -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    activity.launch(Dispatchers.IO, block = BookReadActivity.AddBookmarkCoroutine(activity))
                } else {
                    // When parts is null or the current part has no sentence segmentation, no
                    // bookmark is created.
                    currentBook.parts?.get(activity.currentPartIndex2)?.sentenceSegmentation()
                        ?.firstOrNull()
                        ?.let { segmentation ->
                            val part = currentBook.parts!![activity.currentPartIndex2]
                            // Both offsets are made relative to the part start: with partStart
                            // 1000, a segmentation from 1200 to 1260 gives docEnd 200 and docStart
                            // 260.
                            val docEnd = segmentation.start - part.partStart
                            val docStart = segmentation.end - part.partStart
                            activity.launch(
                                block = BookReadActivity.CreateBookmarkCoroutine(part, docEnd, docStart, segmentation, activity)
                            )
                            Unit
                        }
                }
            }

            2 -> activity.navigateToPage(null)
            3 -> {
                // The part shown at the middle of the screen is used as the note's source.
                val centerX = ScreenUtils.getScreenWidth() / 2
                val centerY = ScreenUtils.getScreenHeight() / 2
                val centerView = (activity.findView(R.id.mContentList) as RecyclerView).findChildViewUnder(centerX.toFloat(), centerY.toFloat())
                // Takes the adapter position of the row under the screen centre, minus one and
                // floored at 0. Position 5 gives part 4. If no row is under the centre, part 0 is
                // used.
                val centerIndex = if (centerView != null) {
                    val index = (activity.findView(R.id.mContentList) as RecyclerView).getChildViewHolder(centerView).adapterPosition
                    if (index >= 1) {
                        index - 1
                    } else {
                        0
                    }
                } else {
                    0
                }

                // Uses the midpoint of the part's range as a float, so partStart 1000 and partEnd
                // 2000 give 1500f. This requires parts to be non-null.
                val triggerRate = (currentBook.parts?.get(centerIndex)!!.partStart + currentBook.parts?.get(centerIndex)!!.partEnd) / 2f
                val selection = currentBook.getTargetSentenceSegmentation(triggerRate)
                // If no sentence segmentation matches that point, the user gets an error toast and
                // no dialog opens.
                if (selection == null) {
                    ToastUtil.showToast(activity.getString(R.string.book_auto_write_thought_error_hint), false)
                } else {
                    // The note is prefilled with chapter text looked up at the midpoint of the
                    // selected segmentation.
                    val inputSelectedText = activity.directoryFragment.getChapterTextForPosition((selection.end + selection.start) / 2)
                    ReadDialogs.showAddNoteDialog(
                        activity,
                        inputSelectedText,
                        false,
                        activity.getString(R.string.write_down_your_current_thought),
                        currentBook.type() == PaxFileType.TXT.requestType,
                        null,
                        BookReadActivity.SentenceSelectionCallback(activity, selection)
                    )
                }
            }

            else -> {
                // The seek sheet opens only for books with more than two parts.
                if (currentBook.partNum > 2) {
                    val book = currentBook
                    val position = activity.currentPartIndex2
                    val callback = BookReadActivity.ProgressSeekCallback(activity)
                    val contentView = View.inflate(activity, R.layout.dialog_book_progress_seek, null)
                    // Lets the seek listener dismiss the dialog once it has been shown.
                    val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
                    val titleTv = contentView.findViewById<TextView>(R.id.mTitleTv)
                    val builder = StringBuilder().append(activity.getString(R.string.read_progress)).append("\n(")
                    val partProgressList = book.partProgressList
                    // Counts the words read up to the current part, or 0 when there is no progress
                    // list, and shows them as a share of the total. For example, 3000 of 12000
                    // words shows "(25.0%)".
                    val readWords = if (partProgressList != null) partProgressList[position] else 0
                    val percent = String.format("%.1f", readWords.toFloat() * 100 / book.totalWordNum)
                    titleTv.text = builder.append(percent).append("%)").toString()
                    val seekBar = contentView.findViewById<IndicatorSeekBar>(R.id.mSeekBar)
                    seekBar.setMin(0.0f)
                    // The seek range covers part indices from 0 to partNum minus 1.
                    seekBar.setMax(book.partNum.toFloat() - 1)
                    seekBar.setProgress(position.toFloat())
                    seekBar.setOnSeekChangeListener(BookProgressSeekListener(book, seekBar, activity, callback, dialogRef))
                    val dialog = BottomSheetDialog(activity)
                    dialog.setContentView(contentView)
                    dialog.window?.findViewById<View>(MaterialR.id.design_bottom_sheet)
                        ?.setBackgroundResource(android.R.color.transparent)
                    BottomSheetUtils.configure(dialog, true)
                    dialog.show()
                    // Filled only after show, so the seek listener sees null in the reference
                    // until then.
                    dialogRef.element = dialog
                }
            }
        }
    }
}
