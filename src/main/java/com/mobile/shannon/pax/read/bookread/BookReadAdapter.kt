/*
 * Binds each BookPart page of a book into a GetWordTextView for reading. Each bind resets every
 * per-view setting, because views are recycled: font, click listeners, word-category highlights,
 * search strings, read-mark clauses, the text and the selection highlight. Read marks and thoughts
 * load in coroutines launched on the context's scope. Callers change the search strings, selection
 * or clause cache through the public fields and methods, and every such change goes through
 * notifyDataSetChanged, which rebinds all visible pages.
 */
package com.mobile.shannon.pax.read.bookread

import android.os.Bundle
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.entity.read.WordCategoryLabels
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.util.getCoroutineScope as contextScope
import kotlinx.coroutines.launch
import com.mobile.shannon.pax.read.ReadDialogs

class BookReadAdapter(data: MutableList<BookPart>) :
    BaseQuickAdapter<BookPart, BaseViewHolder>(R.layout.item_book_read_page, data) {

    /**
     * Read once when the adapter is built; a new selection takes effect only if this field is
     * reassigned and items are rebound.
     */
    var wordCategories: List<String> = ReadDialogs.selectedWordCategories()

    var searchStrings = ArrayList<String>()

    /**
     * Together with selectionStart and selectionEnd, marks the page whose selection survives
     * rebinding; -1 means no selection.
     */
    var currentPageNo: Int = -1

    var selectionStart: Int = -1

    var selectionEnd: Int = -1

    override fun convert(holder: BaseViewHolder, item: BookPart) {
        holder.getView<ViewGroup>(R.id.mRootView).setOnClickListener {
            onRootClick()
        }

        val readMarkTv = holder.getView<GetWordTextView>(R.id.mContentTv)
        // Launched on every bind, so a recycled view can start several of these over its life.
        mContext.contextScope().launch {
            ReadMarkThoughtSuspend(item, holder, this@BookReadAdapter)
        }

        readMarkTv.apply {
            mGlobalPageStart = item.partStart
            mGlobalPageEnd = item.partEnd
            textSize = ReadFontUtils.readFontSize.toFloat()
            setTypeface(ReadFontUtils.createTypeface(null))
            // Both listeners receive the adapter itself, so they reach its fields and data.
            mOnClickBlankListener = BookReadActivityRefreshAction(this@BookReadAdapter)
            mOnAddBookMarkListener = SentenceContentListener(this@BookReadAdapter)

            val content = item.content()
            if (!content.isNullOrBlank()) {
                val mWordSegmentations = item.wordSegmentation()
                val mSentenceSegmentations = item.sentenceSegmentation()
                val mPhraseSegmentations = item.phraseSegmentation()

                WordTranslationDialogHelper.setupWordClickListeners(
                    this,
                    mContext as PaxBaseActivity,
                    null,
                    Bundle().apply {
                        // Book details come from BookReadUserInfoReceiver.currentBook, not from
                        // the bound item, so every page carries the same book identity.
                        putString("readId", BookReadUserInfoReceiver.currentBook.bookId)
                        putString("readTitle", BookReadUserInfoReceiver.currentBook.title())
                        putString("readType", BookReadUserInfoReceiver.currentBook.type())
                        putBoolean("show_read_mark_ui", true)
                        putBoolean("show_book_listening", BookReadUserInfoReceiver.currentBook.hasAudio)
                    },
                    mWordSegmentations,
                    mSentenceSegmentations,
                    mPhraseSegmentations
                )

                val wordCategoryList = arrayListOf<WordCategoryLabels>()
                // Each selected category is highlighted with its own word set, which is copied
                // into a LinkedHashSet to keep order and drop duplicates.
                for (wordCategory in wordCategories) {
                    wordCategoryList.add(
                        WordCategoryLabels(
                            wordCategory,
                            LinkedHashSet(WordListFileController.getCategoryWords(wordCategory))
                        )
                    )
                }
                // When "MY_WORD" is selected, it gets a second entry whose word set is null,
                // besides the one built in the loop above.
                if (wordCategories.contains("MY_WORD")) {
                    wordCategoryList.add(WordCategoryLabels("MY_WORD", null))
                }
                setHighlightCategoryWords(wordCategoryList)
            }

            if (searchStrings.isNotEmpty()) {
                // The array argument selects the text view's setSearchStrings, not the adapter's
                // List version.
                setSearchStrings(searchStrings.toTypedArray())
            } else {
                clearSearchStrings()
            }

            // Null means clauses were never loaded: marks left in the recycled view are cleared
            // and loading starts asynchronously. Non-null info with empty clauses clears the
            // current marks.
            if (item.readMarkClauseInfo == null) {
                clearReadMarks()
                mContext.contextScope().launch {
                    ReadMarkClauseSuspend(item, readMarkTv)
                }
            } else {
                if (!item.readMarkClauseInfo?.clauses.isNullOrEmpty()) {
                    setReadMarkClauses(item.readMarkClauseInfo?.clauses)
                } else {
                    clearReadMarks()
                }
            }
            // The text is set only after marks, highlights and search strings are configured on
            // the view.
            setText(item.content())

            // 段落切换取消选中
            if (currentPageNo == item.pageNo) {
                highlightRange(selectionStart, selectionEnd)
            } else {
                highlightRange(-1, -1)
            }
        }
    }

    fun onRootClick() {
        // A safe cast, so a tap does nothing when the adapter runs in any other activity.
        val bookReadBaseActivity = mContext as? BookReadBaseActivity
        bookReadBaseActivity?.toggleControllerVisibility()
    }

    fun clearReadMarkClauses() {
        // Resetting each item's info to null makes the next bind of every page clear old marks and
        // reload its clauses.
        for (item in data) {
            item.readMarkClauseInfo = null
        }
        notifyDataSetChanged()
    }

    /**
     * Calling with null or an empty list clears the search terms; either path rebinds every item.
     */
    fun setSearchStrings(searchStrings: List<String>?) {
        if (searchStrings.isNullOrEmpty()) {
            this.searchStrings.clear()
            notifyDataSetChanged()
        } else {
            // The list must be an ArrayList or this cast throws; the caller's list object itself
            // is stored, so later changes to it show up on the next bind.
            this.searchStrings = searchStrings as ArrayList<String>
            notifyDataSetChanged()
        }
    }
}
