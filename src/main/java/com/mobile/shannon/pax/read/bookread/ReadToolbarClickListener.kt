/*
 * One click listener class serves several toolbar actions of BookReadActivityNew, with actionType
 * fixed at construction choosing the behaviour. Most branches start from the current page: the
 * entry of currentBook.pages at activity.currentPageIndex, whose start and end offsets locate text
 * in the book. The bookmark and thought actions find the sentence at that page's midpoint. The
 * progress action builds a seek-bar bottom sheet, and the other actions hand off to activity
 * methods or ReadDialogs.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.event.GetChapterTextEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ChapterTextUpdater
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.ReadProgressListener
import com.warkiz.widget.IndicatorSeekBar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ReadToolbarClickListener(private val activity: BookReadActivityNew, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // 0 word tags, 1 bookmark, 2 navigation, 3 thought, 4 progress sheet, 5 top and bottom
        // bars, anything else the read-mark list.
        when (actionType) {
            0 -> {
                ReadDialogs.showWordTagChooseDialog(
                    activity,
                    activity.newWords,
                    BookReadActivityNew.WordCategoryCallback(activity)
                )
            }
            1 -> {
                if (
                    BookReadUserInfoReceiver.currentBook.pages?.get(activity.currentPageIndex) != null
                ) {
                    // The integer sum is divided as a float, so a page from 100 to 251 gives 175.5
                    // and a page from 100 to 250 gives 175.0.
                    val pageTextCenterPosition =
                        (BookReadUserInfoReceiver.currentBook.pages!![activity.currentPageIndex].start +
                                BookReadUserInfoReceiver.currentBook.pages!![activity.currentPageIndex].end) / 2f
                    val sentence = BookReadUserInfoReceiver.currentBook.getTargetSentenceSegmentation(pageTextCenterPosition)
                    // If no sentence covers the midpoint, the task still runs, with empty text and
                    // a null sentence.
                    val sentenceText = if (sentence != null) BookReadUserInfoReceiver.currentBook.subContent(sentence.start, sentence.end) else ""
                    // Launched in the activity's coroutine scope.
                    activity.launch {
                        BookReadActivityNew.AddBookmarkTask(sentenceText, sentence, pageTextCenterPosition, activity).invoke(this)
                    }
                }
            }
            2 -> {
                activity.navigateToPage(null)
            }
            3 -> {
                val pageText = BookReadUserInfoReceiver.currentBook.pages?.get(activity.currentPageIndex)
                // A missing page and a missing sentence both end in the same error toast.
                if (pageText == null) {
                    ToastUtil.showToast(activity.getString(R.string.book_auto_write_thought_error_hint), false)
                } else {
                    val pageTextCenterPosition =
                        (BookReadUserInfoReceiver.currentBook.pages!![activity.currentPageIndex].start +
                                BookReadUserInfoReceiver.currentBook.pages!![activity.currentPageIndex].end) / 2f
                    val sentence = BookReadUserInfoReceiver.currentBook.getTargetSentenceSegmentation(pageTextCenterPosition)

                    if (sentence == null) {
                        ToastUtil.showToast(activity.getString(R.string.book_auto_write_thought_error_hint), false)
                    } else {
                        // The found sentence goes to TextSubmitCallback. The fifth argument is
                        // true only for TXT books.
                        ReadDialogs.showAddNoteDialog(
                            activity,
                            activity.directoryFragment.getChapterTextForPosition(activity.currentOffset),
                            false,
                            activity.getString(R.string.write_down_your_current_thought),
                            BookReadUserInfoReceiver.currentBook.type() == PaxFileType.TXT.requestType,
                            null,
                            BookReadActivityNew.TextSubmitCallback(activity, sentence)
                        )
                    }
                }
            }
            4 -> {
                // With null or empty pages the click does nothing.
                if (!BookReadUserInfoReceiver.currentBook.pages.isNullOrEmpty()) {
                    val book = BookReadUserInfoReceiver.currentBook
                    val pageIndex = activity.currentPageIndex
                    val pageJumpCallback = BookReadActivityNew.PageJumpCallback(activity)
                    val contentView = View.inflate(activity, R.layout.dialog_book_progress_seek, null)
                    val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
                    // The sheet shows 1-based page numbers: index 0 is page 1.
                    val currentPage = pageIndex + 1
                    val pageCount = book.pages?.size ?: 1000
                    // Starts as the book title; the chapter text event may replace it
                    val titleRef = Ref.ObjectRef<String>()
                    // Only the book title is read into titleRef here.
                    titleRef.element = book.title()
                    val eventBus = org.greenrobot.eventbus.EventBus.getDefault()
                    val pageEnd = book.pages?.get(pageIndex)?.end ?: -1
                    // Asks for the chapter text at the current page's end offset, or at -1 if
                    // there is no such page; ChapterTextUpdater may write into titleRef.
                    eventBus.post(GetChapterTextEvent(pageEnd, ChapterTextUpdater(titleRef)))
                    val titleTv = contentView.findViewById<TextView>(R.id.mTitleTv)
                    // The title is read right after posting, so anything written to titleRef after
                    // this line does not appear in the sheet.
                    val title = titleRef.element
                    val readProgressText = activity.getString(R.string.read_progress)
                    val progress = currentPage.toFloat()
                    val max = pageCount.toFloat()
                    // For page 3 of 8 this is 100 * 3 / 8 = 37.5, shown as "37.5" in the default
                    // locale.
                    val percentText = "%.1f".format(100 * progress / max)
                    titleTv.text = title + " " + readProgressText + "\n(" + percentText + "%)"
                    val seekBar = contentView.findViewById<IndicatorSeekBar>(R.id.mSeekBar)
                    // The seek bar runs from page 1 to the page count and starts on the current
                    // page.
                    seekBar.setMin(1.0f)
                    seekBar.setMax(max)
                    seekBar.setProgress(progress)
                    // dialogRef is still empty here; the listener only sees the dialog once it is
                    // assigned after show().
                    seekBar.setOnSeekChangeListener(ReadProgressListener(book, seekBar, pageCount, pageJumpCallback, dialogRef))
                    val dialog = BottomSheetDialog(activity)
                    dialog.setContentView(contentView)
                    // Makes the sheet container's background transparent, so only the inflated
                    // layout's own background is visible.
                    dialog.window
                        ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                        ?.setBackgroundResource(android.R.color.transparent)
                    BottomSheetUtils.configure(dialog, true)
                    dialog.show()
                    dialogRef.element = dialog
                }
            }
            5 -> {
                activity.showTopBottomBar()
            }
            else -> {
                // Does nothing unless pages is non-null with an entry at currentPageIndex. That
                // page's start and end are passed to the dialog.
                val markPage = BookReadUserInfoReceiver.currentBook.pages?.getOrNull(activity.currentPageIndex)
                if (markPage != null) {
                    ReadDialogs.showReadMarkListDialog(
                        activity,
                        BookReadUserInfoReceiver.currentBook.id(),
                        markPage.start,
                        markPage.end,
                        BookReadUserInfoReceiver.currentBook.type()
                    )
                }
            }
        }
    }
}
