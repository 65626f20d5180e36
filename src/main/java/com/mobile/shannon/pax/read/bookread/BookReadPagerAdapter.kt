/*
 * Binds book pages of three view types: unknown, title page and content page. A title page
 * inflates the activity's title view once. It then fills book info either in the activity's
 * coroutine or directly from the current book's titles. A content page asks for its chapter title
 * by event and shows its slice of the book with segmentation scoped to the same range. It applies
 * category, selection and search highlights, then draws read marks. Marks not yet known are loaded
 * in a coroutine. handleReadMarkClause draws the marks and the bookmark icon; the icon's confirm
 * dialog removes the bookmark clauses and redraws. clearReadMarks forces every page to reload its
 * marks when it is next bound.
 */
package com.mobile.shannon.pax.read.bookread

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.event.GetChapterTextEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import org.greenrobot.eventbus.EventBus as EventDispatcher
import kotlinx.coroutines.launch
import app.util.getCoroutineScope as scopeOf
import com.mobile.shannon.pax.read.ReadDialogs
import app.ui.view.setGone
import java.util.ArrayList

class BookReadPagerAdapter(dataSet: MutableList<BookPage>?) : BaseMultiItemQuickAdapter<BookPage, BaseViewHolder>(dataSet) {

    /**
     * Search strings for highlighting search results
     */
    private var searchStrings: ArrayList<String> = ArrayList()

    /**
     * Category labels used to highlight words
     */
    var wordCategories: List<String> = ReadDialogs.selectedWordCategories()

    // Highlighted words range
    var selectedStart: Int = -1
    /**
     * Both values are global book offsets compared against each page's start and end; -1 is the
     * default and the same value passed to clear.
     */
    var selectedEnd: Int = -1

    /**
     * BaseMultiItemQuickAdapter picks each page's layout by its item type, which must be -1, 0 or
     * 1.
     */
    init {
        addItemType(-1, R.layout.item_unknown)
        addItemType(0, R.layout.item_book_title_page)
        addItemType(1, R.layout.item_book_content_page)
    }

    /**
     * A null page leaves the row unbound.
     */
    override fun convert(holder: BaseViewHolder, item: BookPage?) {
        @Suppress("NAME_SHADOWING")
        val item = item ?: return

        when (holder.itemViewType) {
            0 -> { // BOOK_TITLE / TitlePage
                holder.getView<ViewGroup>(R.id.mContainer).let {
                    // The title view is added only into an empty container, so rebinding the same
                    // holder never stacks a second copy.
                    if (it.childCount == 0) {
                        it.addView((mContext as? BookReadBaseActivity)?.inflateTitlePageView())
                    }
                }

                // For the BOOK type, title setup is a suspend call, launched in the activity's own
                // coroutine scope. Other types build BookInfo at once from the current book's
                // titles.
                if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
                    (mContext as? BookReadBaseActivity)?.launch {
                        TitlePageSetupSuspend(holder)
                    }
                } else {
                    (mContext as? BookReadBaseActivity)?.applyBookInfo(BookInfo(type = BookReadUserInfoReceiver.currentBook.type(),
                                                                                title_en = BookReadUserInfoReceiver.currentBook.titleEn,
                                                                                title_zh = BookReadUserInfoReceiver.currentBook.titleZh))
                }
            }

            1 -> { // BOOK_CONTENT / ContentPage
                // A blank page returns before any view is configured.
                if (item.isBlank()) return

                holder.getView<TextView>(R.id.mPageTitleTv).let {
                    // Request the chapter title of this page
                    EventDispatcher.getDefault().post(GetChapterTextEvent(item.end, TitleTextSetter(it)))
                    holder.getView<ViewGroup>(R.id.mPageLayout).setOnClickListener { (mContext as? BookReadBaseActivity)?.toggleControllerVisibility() }
                }

                holder.getView<GetWordTextView>(R.id.mContentTv).let {
                    it.mShowBookMarkIcon = false
                    it.mGlobalPageStart = item.start
                    it.mGlobalPageEnd = item.end

                    // Font setup
                    ReadFontUtils.readFontSize.toFloat().let(it::setTextSize)
                    it.typeface = ReadFontUtils.createTypeface(null)

                    it.mOnClickBlankListener = { (mContext as? BookReadBaseActivity)?.setInUserAction() }

                    if (!item.isBlank()) {
                        // Content
                        val sub = BookReadUserInfoReceiver.currentBook.subContent(item.start, item.end)
                        // The text is the book content between the page's start and end, matching
                        // mGlobalPageStart and mGlobalPageEnd above.
                        it.text = sub

                        // Setup word clicks
                        WordTranslationDialogHelper.setupWordClickListeners(it, mContext as PaxBaseActivity,
                                           mWordSegmentation = BookReadUserInfoReceiver.currentBook.getWordSegmentationByRange(item.start, item.end),
                                           mSentenceSegmentation = BookReadUserInfoReceiver.currentBook.getSentenceSegmentationByRange(item.start, item.end),
                                           mPhraseSegmentation = BookReadUserInfoReceiver.currentBook.getPhraseSegmentationByRange(item.start, item.end),
                                           extras = Bundle().apply {
                                               putString("readId", BookReadUserInfoReceiver.currentBook.bookId)
                                               putString("readTitle", BookReadUserInfoReceiver.currentBook.title())
                                               putString("readType", BookReadUserInfoReceiver.currentBook.type())
                                               putBoolean("show_read_mark_ui", true)
                                               putBoolean("show_book_listening", BookReadUserInfoReceiver.currentBook.hasAudio)
                                           })

                        // Highlighting words
                        it.setHighlightCategoryWords(WordListFileController.buildCategoryLabels(wordCategories))

                        // Highlight the selected range when it touches this page
                        if (item.containsFromStart(selectedStart) || item.containsFromStart(selectedEnd) ||
                            (selectedStart < item.start && selectedEnd >= item.end)) {
                            it.highlightRange(selectedStart, selectedEnd)
                        } else {
                            it.highlightRange(-1, -1) // Clear
                        }
                    }

                    // Search highlights are set or cleared on every bind, so reused views never
                    // keep an older list.
                    if (searchStrings.isNotEmpty()) {
                        it.setSearchStrings(searchStrings.toTypedArray())
                    } else {
                        it.clearSearchStrings()
                    }

                    // Load the read marks of the page when they are not known yet
                    if (item.readMarkClauseInfo == null) {
                        it.clearReadMarks()
                        scopeOf(mContext).launch {
                            SetupContentPageCoroutine(item, holder)
                        }
                    } else {
                        handleReadMarkClause(holder, item)
                    }
                }
            }
        }
    }

    /**
     * Draws the page's clauses or clears them when there are none. It then shows the bookmark icon
     * only if some clause holds a bookmark. It calls itself again after a deletion, which hides
     * the icon once no bookmark clause remains.
     */
    fun handleReadMarkClause(holder: BaseViewHolder, item: BookPage) {
        if (!item.readMarkClauseInfo?.clauses.isNullOrEmpty()) {
            holder.getView<GetWordTextView>(R.id.mContentTv)?.setReadMarkClauses(item.readMarkClauseInfo?.clauses)
        } else {
            holder.getView<GetWordTextView>(R.id.mContentTv)?.clearReadMarks()
        }

        // Only whether such a clause exists matters; its contents are not used.
        val bookMarkClause = item.readMarkClauseInfo?.clauses?.firstOrNull { clause ->
            clause.containsBookMark()
        }

        holder.getView<ImageView>(R.id.mBookMarkIv).apply {
            setGone(bookMarkClause == null)
            setOnClickListener {
                val context = this@BookReadPagerAdapter.mContext
                // The icon's click asks for confirmation first; nothing changes unless the user
                // confirms.
                DialogUtil.showConfirmDialogDefaults(context, context.getString(R.string.delete_bookmark),
                                                     context.getString(R.string.comfirm_delete_page_bookmark), context.getString(R.string.confirm),
                                                     onConfirm = {
                                                         scopeOf(context).launch {
                                                             // Runs only if the page still has clause info when
                                                             // the coroutine starts; clearReadMarks may have set
                                                             // it to null in the meantime.
                                                             item.readMarkClauseInfo?.let { readMarkClause ->
                                                                 ReadMarkClauseCoroutine(item, holder)
                                                                 // Keeps every clause without a bookmark. For
                                                                 // example, three clauses with one bookmark leave
                                                                 // two, held in a new copy stored on the page.
                                                                 item.readMarkClauseInfo = readMarkClause.copy(clauses = readMarkClause.clauses?.filterNot { clause -> clause.containsBookMark() })
                                                                 handleReadMarkClause(holder, item)
                                                             }
                                                         }
                                                     })
            }
        }
    }

    /**
     * Clear all read marks from all pages
     * This method clears all read marks stored in the adapter's pages
     */
    fun clearReadMarks() {
        // Every page goes back to the loading branch in convert on its next bind, because its info
        // is now null.
        data.forEach { page ->
            page.readMarkClauseInfo = null
        }
        notifyDataSetChanged()
    }

    /**
     * Set search strings for highlighting search results
     */
    fun setSearchStrings(strings: List<String>?) {
        if (strings.isNullOrEmpty()) {
            this.searchStrings.clear()
            this.notifyDataSetChanged()
        } else {
            // A list that is not an ArrayList is replaced by a new empty one, so none of its
            // strings are highlighted. An ArrayList is stored by reference.
            this.searchStrings = strings as? ArrayList<String> ?: ArrayList()
            this.notifyDataSetChanged()
        }
    }

    /**
     * This works only after handleReadMarkClause has set the icon's click listener for this
     * holder.
     */
    companion object {
        /** Asks before the page's bookmarks are deleted, through the page's bookmark icon. */
        fun deleteBookmark(adapter: BookReadPagerAdapter, item: BookPage, holder: BaseViewHolder) =
            holder.getView<ImageView>(R.id.mBookMarkIv).performClick()
    }
}
