/*
 * Handles the example-sentence screen's button taps: mode 0 moves on to another question, and any
 * other mode leaves through onBackPressed. For mode 0, the shown page is rebound first. A next
 * index is then chosen from the answers stored in the adapter's data, and that page's word is
 * recorded and saved as recite progress before the pager jumps there. Non-VIP users are stopped
 * with a guide dialog once currentIndex is 2 or more. The bottom container is hidden at the end of
 * each mode-0 tap.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.view.setShown
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordListCatalog as WordListDefaults
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WordExampleSentenceClickListener(
    private val activity: WordExampleSentenceActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Returning here skips the page change entirely; only the bottom container is
                // hidden.
                if (activity.currentIndex >= 2 && !UserController.isVip()) {
                    DialogUtil.showVipGuideDialog(activity, activity.getString(R.string.function_non_vip_hint), source = "\u82f1\u8bed\u80cc\u8bcd")
                    activity.findViewById<LinearLayout>(R.id.mBottomContainer).setShown(false)
                    return
                }

                val pager = activity.findViewById<ViewPager2>(R.id.mExampleSentenceViewPager)
                if (pager != null) {
                    // Rebinding the shown page lets it repaint its answer colour and retry hint
                    // from the stored answer.
                    activity.adapter?.notifyItemChanged(pager.currentItem)
                    val currentItem = pager.currentItem

                    val adapter = activity.adapter
                    val study = adapter?.data?.get(currentItem)
                    val questionStudy = study as? SentenceQuestion

                    // Prefer an unanswered sentence of the same word, then a wrongly answered one, then the next word
                    val nextIndex = run {
                        // A page that is not a SentenceQuestion, such as the summary page, simply
                        // advances to currentItem + 1.
                        if (questionStudy != null) {
                            activity.recordWord(questionStudy.studyWord())
                            // If no question in the data is unanswered or wrong, the run yields
                            // the data size, one past the last index.
                            val nextQuestions = adapter?.data?.find {
                                (it as? SentenceQuestion)?.hasMyAnswer() == false || (it as? SentenceQuestion)?.isMyAnswerRight() == false
                            }
                            if (nextQuestions != null) {
                                val studyWord = questionStudy.studyWord()
                                val sentence = questionStudy.sentence
                                // The first unanswered question of the same word wins. It is
                                // searched from the list start, so it can lie before the current
                                // page.
                                val unansweredIndex = adapter?.data?.indexOfFirst {
                                    it.studyWord() == studyWord && (it as? SentenceQuestion)?.hasMyAnswer() == false
                                }
                                if (unansweredIndex != null && unansweredIndex >= 0) {
                                    return@run unansweredIndex
                                }

                                // Here every question of this word has an answer; collect the
                                // wrong ones whose sentence differs from the current one.
                                val studyWordIndexList = arrayListOf<Int>()
                                adapter?.data?.forEachIndexed { index, item ->
                                    if (item.studyWord() == studyWord) {
                                        val otherQuestion = item as? SentenceQuestion
                                        if (otherQuestion?.isMyAnswerRight() == false && otherQuestion.sentence != sentence) {
                                            studyWordIndexList.add(index)
                                        }
                                    }
                                }

                                try {
                                    if (studyWordIndexList.isNotEmpty()) {
                                        // Example: wrong pages [3, 7] with currentItem 5 give 7;
                                        // with currentItem 8 none is later, so the last, 7, is
                                        // used.
                                        return@run studyWordIndexList.firstOrNull { it > currentItem } ?: studyWordIndexList.last()
                                    }
                                    // A wrong current answer keeps the same page for a retry. A
                                    // right one bumps currentIndex and picks the first unanswered
                                    // question of another word.
                                    val index = if (!questionStudy.isMyAnswerRight()) {
                                        currentItem
                                    } else {
                                        activity.currentIndex++
                                        adapter?.data?.indexOfFirst {
                                            it.studyWord() != studyWord && (it as? SentenceQuestion)?.hasMyAnswer() == false
                                        }?.takeIf { it >= 0 }!!
                                    }
                                    // Staying on the shown page starts a read-aloud coroutine for
                                    // it on the main dispatcher.
                                    if (index == pager.currentItem) {
                                        activity.launch(Dispatchers.Main) {
                                            ReadAloudCoroutine(activity, index)
                                        }
                                    }
                                    return@run index
                                } catch (e: Throwable) {
                                    // When no other word has an unanswered question, takeIf gives
                                    // null and the !! throws. This catch sends that case, and any
                                    // other throw above, one page forward, with currentIndex
                                    // already bumped.
                                    return@run currentItem + 1
                                }
                            }
                            adapter?.data?.size?.let { return@run it }
                        }
                        currentItem + 1
                    }

                    try {

                        // The word of the page about to be shown is recorded and saved as the
                        // resume point, together with the current recite settings.
                        activity.recordWord(adapter?.data?.get(nextIndex)?.studyWord())

                        FeatureFlags.saveWordReciteProgress(
                            activity.getStudyType(),
                            activity.wordTableId,
                            activity.currentRecitePos,
                            activity.sortOrder,
                            WordListDefaults.myWordGroupSize,
                            adapter?.data?.get(nextIndex)?.studyWord()
                        )
                    } catch (e: Throwable) {
                        // Reached when nextIndex is the data size (the all-answered case) and get
                        // throws; the saved progress for this table and study type is removed
                        // instead.
                        FeatureFlags.clearWordReciteProgress(activity.wordTableId, activity.getStudyType())
                    }

                    // ViewPager2 clamps an index past the end to its last page; false skips the
                    // scroll animation.
                    pager.setCurrentItem(nextIndex, false)
                    val mTopContainer = activity.findViewById<ConstraintLayout>(R.id.mTopContainer)
                    // The top container is hidden on an item-type-1 page, the summary layout, and
                    // shown on question pages.
                    mTopContainer.setGone(adapter?.data?.get(pager.currentItem)?.itemType == 1)
                }
                activity.findViewById<LinearLayout>(R.id.mBottomContainer).setShown(false)
            }

            else -> {
                // Every mode other than 0 acts as back.
                activity.onBackPressed()
            }
        }
    }
}
