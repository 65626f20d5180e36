/*
 * Fills the word-book cover card with its cover image, title and progress line, and shows one of
 * two start labels. The unmastered count is computed here separately from WordBookController, so
 * it is not shared with any dialog's IntRef counter.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.util.localized as orEnglish
import app.ui.view.setVisible

class WordBookCoverBinder(
    private val rootView: View,
    private val wordListInfo: WordListInfo?,
    private val wordTableId: Int,
    private val group: Int,
    private val words: List<String>
) : () -> Unit {

    override fun invoke() {
        val mCoverCardView = rootView.findViewById<CardView>(R.id.mCoverCardView)
        // With no list info or a custom list id the card is drawn flat. Otherwise its elevation is
        // left as it was.
        if (wordListInfo == null || WordListFileController.isCustomWordListId(wordTableId)) {
            mCoverCardView.cardElevation = 0f
        }
        rootView.findViewById<ImageView>(R.id.mCoverIv).setImageResource(
            wordListInfo?.coverResId ?: R.mipmap.ic_wordbook
        )
        // Id 0 is the personal wordbook. For other ids the list name gets a 1-based group suffix,
        // so group 2 shows Group 3 and a negative group shows none. With no info the title reads
        // Selected words.
        rootView.findViewById<TextView>(R.id.mTv0).text = if (wordTableId == 0) {
            "我的生词本".orEnglish("My Wordbook")
        } else {
            wordListInfo?.let {
                "${it.showName}${if (group >= 0) " 第${group + 1}组".orEnglish(" Group ${group + 1}") else ""}"
            } ?: "已选择单词".orEnglish("Selected words")
        }
        val notMasteredCount = words.count { WordBookController.isWordUnmastered(it) }
        rootView.findViewById<TextView>(R.id.mTv1).text = if (notMasteredCount == 0) {
            "${words.size}个单词已全部掌握".orEnglish("All ${words.size} words are mastered")
        } else {
            "${notMasteredCount}个单词待掌握".orEnglish("$notMasteredCount to be mastered")
        }
        // Exactly one of the two start labels is visible: the review-again label when every word
        // is mastered, and the other label otherwise.
        rootView.findViewById<TextView>(R.id.mStartBtnTv0).apply {
            setVisible(notMasteredCount == 0)
            text = "再来一遍".orEnglish("Review again")
        }
        rootView.findViewById<View>(R.id.mStartBtnTv1).setVisible(notMasteredCount != 0)
    }

}
