/*
 * Binds each BookSentence to a row that shows the sentence and its translation, both read from
 * BookReadUserInfoReceiver.currentBook. The sentence view gets word-click handling with the part's
 * segmentation, category word highlights, search highlights, read marks and a whole-sentence
 * highlight. The translation view gets plain word clicks. wordCategories, highlightedIndex and
 * searchStrings are read on every bind. Only setSearchStrings refreshes the rows itself; a new
 * value in the other two fields shows when rows are next bound.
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
import com.mobile.shannon.pax.entity.read.BookSentence
import com.mobile.shannon.pax.entity.read.WordCategoryLabels
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.read.ReadDialogs
import java.util.ArrayList

class BookReadBilingualAdapter(dataSet: MutableList<BookSentence>) : BaseQuickAdapter<BookSentence, BaseViewHolder>(R.layout.item_book_read_bilingual, dataSet) {

    /**
     * Category labels used to highlight words
     */
    var wordCategories: List<String> = ReadDialogs.selectedWordCategories()

    /**
     * Search strings for highlighting search results
     */
    private var searchStrings: ArrayList<String> = ArrayList()

    // Highlighted sentence index
    var highlightedIndex: Int = -1

    /**
     * The part is resolved first, and any failure returns before a view is touched. This covers
     * missing parts, a missing partId entry or a throw, and such a row is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: BookSentence) {
        // 获取数据
        val part = try {
            val parts = BookReadUserInfoReceiver.currentBook.parts ?: return
            parts[item.partId] ?: return
        } catch (e: Throwable) {
            return
        }

        // 设置整个item的点击事件
        holder.getView<ViewGroup>(R.id.mRootView).setOnClickListener { (mContext as? BookReadBaseActivity)?.toggleControllerVisibility() }

        // 设置内容
        holder.getView<GetWordTextView>(R.id.mContentTv).let { tv ->
            tv.mGlobalPageStart = item.start
            // Both offsets are global book positions; mGlobalPageStart is added to local offsets
            // when the sentence highlight is drawn below.
            tv.mGlobalPageEnd = item.end

            // 设置字体格式
            ReadFontUtils.readFontSize.toFloat().let(tv::setTextSize)
            tv.typeface = ReadFontUtils.createTypeface(null)

            tv.mOnClickBlankListener = {
                (mContext as? BookReadBaseActivity)?.setInUserAction()
            }

            tv.mOnAddBookMarkListener = object : GetWordTextView.AddBookMarkListener {
                override fun onAddBookMark(start: Int, end: Int, words: String) {}
            }

            // Word clicks and category highlights are set up only for a non-blank sentence; the
            // untrimmed text is tested here, the trimmed one is displayed.
            BookReadUserInfoReceiver.currentBook.getSentenceContent(item).let { curSelectedSentenceOriResult ->
                if (curSelectedSentenceOriResult.isNotBlank()) {
                    WordTranslationDialogHelper.setupWordClickListeners(tv, mContext as PaxBaseActivity,
                                       mWordSegmentation = part.wordSegmentation(),
                                       mPhraseSegmentation = part.phraseSegmentation(),
                                       extras = Bundle().apply {
                                           putString("readId", BookReadUserInfoReceiver.currentBook.bookId)
                                           putString("readTitle", BookReadUserInfoReceiver.currentBook.title())
                                           putString("readType", BookReadUserInfoReceiver.currentBook.type())
                                           putBoolean("show_read_mark_ui", true)
                                           putBoolean("show_book_listening", BookReadUserInfoReceiver.currentBook.hasAudio)
                                       })

                    // Builds one label per selected category, each holding that category's word
                    // set.
                    val wordCategoryLabels = wordCategories.map { categoryKey ->
                        WordCategoryLabels(categoryKey, WordListFileController.getCategoryWords(categoryKey).toMutableSet())
                    }.toMutableList()

                    // MY_WORD also gets a second label with a null word set. For example,
                    // categories CET4 and MY_WORD give three labels.
                    if (wordCategories.contains("MY_WORD")) {
                        wordCategoryLabels.add(WordCategoryLabels("MY_WORD", null))
                    }

                    tv.setHighlightCategoryWords(wordCategoryLabels)
                }
            }

            // Search highlights are set or cleared on every bind, so a reused view never shows
            // strings from an earlier list.
            if (searchStrings.isNotEmpty()) {
                tv.setSearchStrings(searchStrings.toTypedArray())
            } else {
                tv.clearSearchStrings()
            }
        }

        // 设置翻译
        holder.getView<GetWordTextView>(R.id.mTranslationTv).let { tv ->
            ReadFontUtils.readFontSize.toFloat().minus(3).let(tv::setTextSize)
            // The size set just above is the reading size minus 3, so 18 becomes 15 for the
            // translation.
            tv.typeface = ReadFontUtils.createTypeface(null)
            // The translation gets word clicks without segmentation or extras, unlike the sentence
            // above.
            WordTranslationDialogHelper.setupWordClickListeners(tv, mContext as PaxBaseActivity)
            tv.setText(BookReadUserInfoReceiver.currentBook.getSentenceTranslation(item))
            tv.mOnClickBlankListener = {
                (mContext as? BookReadBaseActivity)?.setInUserAction()
            }
        }

        // 设置readmark
        holder.getView<GetWordTextView>(R.id.mContentTv).setReadMarkClauses(part.readMarkClauseInfo?.clauses)

        // 设置句子
        holder.getView<GetWordTextView>(R.id.mContentTv).let {
            // The text is set after all the listeners and labels, and trimmed, so the highlight
            // length below counts trimmed characters.
            it.setText(BookReadUserInfoReceiver.currentBook.getSentenceContent(item).trim())

            if (item.globalIndex == highlightedIndex) {
                val start = 0
                val end = it.length()
                // Highlights the whole sentence in global offsets. With item.start 120 and a
                // trimmed length of 40, the range is 120 to 160.
                it.highlightRange(it.mGlobalPageStart + start, it.mGlobalPageStart + end)
            } else {
                // Clear selection if not highlighted
                it.highlightRange(-1, -1)
            }
        }
    }

    /**
     * 设置搜索字符串列表用于高亮
     */
    fun setSearchStrings(strings: List<String>?) {
        // Null or empty input clears the stored list in place, which may be a list a caller passed
        // in earlier.
        if (strings.isNullOrEmpty()) {
            this.searchStrings.clear()
            this.notifyDataSetChanged()
        } else {
            // Non-empty input must be a java.util.ArrayList. The cast stores the caller's own
            // list, so later changes to it show on the next bind.
            this.searchStrings = strings as ArrayList<String>
            this.notifyDataSetChanged()
        }
    }
}
