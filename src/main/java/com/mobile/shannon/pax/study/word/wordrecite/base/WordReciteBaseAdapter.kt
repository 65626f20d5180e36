/*
 * Provides the base list adapter for a word recitation session, whose summary page is bound by
 * setupSummaryPage. That page first shows a victory view with confetti. OK then either closes the
 * host screen or fades in a summary. The summary lists each distinct studied word as a tag that
 * toggles its mastered mark locally and then syncs the change in a coroutine. Which navigation
 * buttons appear depends on finished and on hasNextGroup, which compares groupIndex with the word
 * book's page count. Retry and next are handed to the host through onRetryCallback and
 * onCompleteCallback. The companion repeats the close, OK and tag-toggle logic as standalone
 * functions.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.study.word.wordrecite.WordMasterTagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import app.util.getCoroutineScope as contextScope
import com.mobile.shannon.pax.util.localized as localizedText
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import app.ui.view.fadeIn
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible

abstract class WordReciteBaseAdapter(translations: List<WordStudy>) :
    BaseMultiItemQuickAdapter<WordStudy, BaseViewHolder>(translations) {

    /**
     * Defaults to -1. The summary header treats 0, negative and positive ids as three different
     * cases.
     */
    var wordBookId: Int = -1

    /**
     * Zero-based group number within the word book. Any negative value means no group, so
     * hasNextGroup is false and the header omits a group number.
     */
    var groupIndex: Int = -1

    /**
     * Invoked by the summary's again button after the page has been reset to the victory view.
     */
    var onRetryCallback: (() -> Unit)? = null

    /**
     * Invoked by the next button after the "next" analytics report.
     */
    var onCompleteCallback: (() -> Unit)? = null

    /**
     * Replaced with the bound page's tag layout on every setupSummaryPage call.
     */
    var wordListTagLayout: TagFlowLayout? = null

    /**
     * When true, OK and close end the screen, the victory view shows its close and again buttons,
     * and the finish button appears even if another group exists.
     */
    var finished: Boolean = false

    /**
     * Example: groupIndex 1 with 3 pages gives 2 < 3, so true; groupIndex 2 gives 3 < 3, so false;
     * -1 is false whatever the page count.
     */
    fun hasNextGroup(): Boolean = groupIndex >= 0 && groupIndex + 1 < WordListFileController.getPageCount(wordBookId)

    fun setupSummaryPage(helper: BaseViewHolder) {
        val summaryLayout = helper.getView<View>(R.id.mSummaryLayout)
        val victoryLayout = helper.getView<View>(R.id.mVictoryLayout)
        val closeBtn = helper.getView<View>(R.id.mCloseBtn1)
        val victoryTv = helper.getView<TextView>(R.id.mVictoryTv)
        val okBtn = helper.getView<TextView>(R.id.mOKBtn)
        val againBtn1 = helper.getView<View>(R.id.mAgainBtn1)
        val konfettiView = helper.getView<KonfettiView>(R.id.mKonfettiView)

        victoryTv.text = localizedText("超级棒！完成啦！", "Excellent, good job！")
        victoryLayout.setVisible(true)
        // Every bind starts on the victory view with the summary hidden.
        summaryLayout.setInvisible(true)

        if (finished) {
            closeBtn.setVisible(true)
            againBtn1.setVisible(true)
        } else {
            closeBtn.setGone(true)
            againBtn1.setGone(true)
        }

        // Confetti starts only when no particle system is active, so rebinding the page while one
        // still plays does not add a second stream.
        if (konfettiView.getActiveSystems().isEmpty()) {
            konfettiView.build()
                .addColors(
                    Color.parseColor("#65E6C0"),
                    Color.parseColor("#4DA3F5"),
                    Color.parseColor("#FFE177"),
                    Color.parseColor("#EC3BDD"),
                    Color.parseColor("#FD9923")
                )
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1200L)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12))
                .setPosition(-50f, konfettiView.width + 50f, -50f, -50f)
                .streamFor(120, -2L)
        }

        okBtn.text = localizedText("好！", "OK!")
        // Same branching as toggleSummaryOrClose: a finished session closes the host, otherwise
        // the summary fades in over the victory view.
        okBtn.setOnClickListener {
            if (finished) {
                (mContext as? PaxBaseActivity)?.finish()
            } else {
                summaryLayout.fadeIn()
                victoryLayout.setInvisible(true)
            }
        }

        // finish() runs only when the context is a PaxBaseActivity; with any other context the tap
        // does nothing.
        closeBtn.setOnClickListener { (mContext as? PaxBaseActivity)?.finish() }
        // 胜利页的再来一次按钮交给总结页的同名按钮处理
        againBtn1.setOnClickListener { helper.getView<View>(R.id.mAgainBtn).performClick() }

        // A set, so a word found in several study items is listed and counted once. For example,
        // items for apple, apple and pear plus the summary item give 2 words.
        val newWords = mutableSetOf<String>()
        data.forEach {
            // Skips the summary page item itself, identified by its study type.
            if (it.studyType() != "WORD_RECITE_SUMMARY_PAGE") {
                newWords.add(it.studyWord())
            }
        }
        val newWordsList = newWords.toMutableList()

        helper.getView<TextView>(R.id.mTitleTv).text = localizedText("总结", "Summary")
        helper.getView<TextView>(R.id.mDescTv1).text =
            localizedText("没有点亮的单词将出现在复习任务中", "Words not lighted will appear in the review task.")

        val desc0 = helper.getView<TextView>(R.id.mDescTv0)
        // The header depends on the source. wordBookId 0 and negative ids get fixed labels.
        // Positive ids use the word list's display name, or the text "null" when none is found.
        // The group number is shown one-based, so groupIndex 0 reads as group 1.
        desc0.text = when {
            wordBookId == 0 -> {
                localizedText("回顾生词 共${newWordsList.size}词", "WordBook ${newWordsList.size} words reviewed")
            }
            wordBookId < 0 -> {
                localizedText("本次学习 共${newWordsList.size}词", "Total ${newWordsList.size} words reviewed")
            }
            else -> {
                val wordBookName = WordListFileController.findWordListInfo(wordBookId)?.showName ?: "null"
                if (groupIndex < 0) {
                    localizedText(
                        "$wordBookName 共" + newWordsList.size + "词",
                        "$wordBookName, ${newWordsList.size} words reviewed"
                    )
                } else {
                    localizedText(
                        "$wordBookName 第" + (groupIndex + 1) + "组 共" + newWordsList.size + "词",
                        "$wordBookName Group ${groupIndex + 1}, ${newWordsList.size} words reviewed"
                    )
                }
            }
        }

        wordListTagLayout = helper.getView(R.id.mWordListTagFlowLayout)
        wordListTagLayout?.apply {
            adapter = WordMasterTagAdapter(newWordsList, mContext, this)
            // The local mastered mark is flipped first and the tags are redrawn at once, while the
            // matching server call runs later in the context's coroutine scope. Returning true
            // marks the click as handled.
            setOnTagClickListener { _, position, _ ->
                val word = adapter.getItem(position).toString()
                if (WordBookController.isMastered(word)) {
                    WordBookController.unmarkMastered(arrayListOf(word))
                    mContext.contextScope().launch {
                        StudyController.deleteMasteredWords(arrayListOf(word))
                    }
                } else {
                    WordBookController.markMastered(arrayListOf(word))
                    mContext.contextScope().launch {
                        StudyController.syncWordList(arrayListOf(word), null as (() -> Unit)?)
                    }
                }
                adapter.notifyDataChanged()
                true
            }
        }

        val againBtn = helper.getView<TextView>(R.id.mAgainBtn)
        if (finished || !hasNextGroup()) {
            againBtn.setTextColor(ContextCompat.getColor(mContext, R.color.pitaya_pink))
            againBtn.background = null
        }
        // Returns the page to the victory view before handing control to onRetryCallback; with no
        // callback set, the tap only switches the view.
        againBtn.setOnClickListener {
            victoryLayout.setVisible(true)
            summaryLayout.setInvisible(true)
            onRetryCallback?.invoke()
        }

        val nextBtn = helper.getView<TextView>(R.id.mNextBtn)
        // Next and finish use different conditions, so when finished is true and another group
        // exists, both buttons are shown.
        nextBtn.visibility = if (hasNextGroup()) View.VISIBLE else View.GONE
        nextBtn.setOnClickListener {
            // Reports "next" to analytics, then leaves the next step to onCompleteCallback; a null
            // callback makes the tap report only.
            AnalysisTracker.report(
                AnalysisCategory.STUDY,
                AnalysisEvent.WORD_RECITE_END_BUTTON_CLICK,
                arrayListOf("next")
            )
            onCompleteCallback?.invoke()
        }

        // finished 为 true 或没有下一组时显示 finishBtn
        val finishBtn = helper.getView<TextView>(R.id.mFinishBtn)
        finishBtn.setVisible(finished || !hasNextGroup())
        finishBtn.setOnClickListener {
            AnalysisTracker.report(
                AnalysisCategory.STUDY,
                AnalysisEvent.WORD_RECITE_END_BUTTON_CLICK,
                arrayListOf("finish")
            )
            (mContext as? PaxBaseActivity)?.finish()
        }

        // The summary's close button always finishes the host, unlike the victory close button,
        // which is gone unless finished is true.
        helper.getView<View>(R.id.mCloseBtn).setOnClickListener { (mContext as? PaxBaseActivity)?.finish() }
    }

    /**
     * Standalone versions of the page's click handlers, each taking the adapter explicitly.
     */
    companion object {
        /** Closes the screen that hosts the pages, as the close and finish buttons do. */
        fun closeHostActivity(adapter: WordReciteBaseAdapter) {
            (adapter.mContext as? PaxBaseActivity)?.finish()
        }

        /**
         * Behaves exactly like closeHostActivity, as does closeHostActivityOnOk.
         */
        fun closeHostActivityOnFinish(adapter: WordReciteBaseAdapter) = closeHostActivity(adapter)

        fun closeHostActivityOnOk(adapter: WordReciteBaseAdapter) = closeHostActivity(adapter)

        /** OK on the victory view: a finished group closes the screen, otherwise the summary fades in. */
        fun toggleSummaryOrClose(adapter: WordReciteBaseAdapter, victoryLayout: View, summaryLayout: View) {
            if (adapter.finished) {
                closeHostActivity(adapter)
            } else {
                summaryLayout.fadeIn()
                victoryLayout.setInvisible(true)
            }
        }

        /** A tapped word of the summary page is marked mastered, or loses the mark, as in setupSummaryPage. */
        fun onTagClick(layout: TagFlowLayout, adapter: WordReciteBaseAdapter, position: Int) {
            // Unlike the listener in setupSummaryPage, this passes null explicitly to
            // deleteMasteredWords and returns nothing rather than true.
            val word = layout.adapter.getItem(position).toString()
            if (WordBookController.isMastered(word)) {
                WordBookController.unmarkMastered(arrayListOf(word))
                layout.context.contextScope().launch { StudyController.deleteMasteredWords(arrayListOf(word), null) }
            } else {
                WordBookController.markMastered(arrayListOf(word))
                layout.context.contextScope().launch { StudyController.syncWordList(arrayListOf(word), null) }
            }
            layout.adapter.notifyDataChanged()
        }
    }
}
