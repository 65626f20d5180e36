/*
 * Turns fetched distractor words into cloze multiple-choice questions and hands them to the
 * activity's pager adapter. Each result that has distractors becomes one question. Its options are
 * the distractors plus the queried word in random order, and its sentence comes from the
 * activity's wordSentenceList. A summary page is appended and non-VIP users are capped. The
 * adapter is built on the first load and refilled on later ones.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.dictionary.MixWordResult
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.util.Random

class MultipleChoiceLoadCallback(private val activity: WordMultipleChoicesActivityForRead) : Function1<List<MixWordResult>, Unit> {
    override fun invoke(resp: List<MixWordResult>) {

        val newWordStudyList = arrayListOf<WordStudy>()
        resp.forEach {
            val choices = it.words
            // Results with no distractors are skipped, so those words get no question at all.
            if (choices.isNullOrEmpty()) {
                return@forEach
            }
            val result = mutableListOf<String>()
            result.addAll(choices)
            result.add(it.query)

            val resultList = result.shuffled(Random()).toMutableList()

            // first throws if no entry in wordSentenceList has this query word, so every fetched
            // word must come from that list.
            val sentence =
                    activity.wordSentenceList.first { info -> info.word == it.query }.sentence

            newWordStudyList.add(MultipleChoiceQuestionEntity(sentence, resultList, it.query, word = it.query))
        }

        newWordStudyList.add(WordStudySummary())

        // 若非 VIP 则限制选择题数量
        var curQuestionList = if (!UserController.isVip() && newWordStudyList.size > 3) {
            // With five questions plus the summary, the six entries shrink to the first three
            // questions, and the summary is not among them.
            newWordStudyList.subList(0, 3)
        } else {
            newWordStudyList
        }

        if (null == activity.pagerAdapter) {
            activity.pagerAdapter = WordMultipleChoicesPagerAdapter(curQuestionList).apply {
                questionMode = "cloze"
                wordBookId = -1
                groupIndex = -1
                // A position outside data reports a null study word instead of failing on the
                // index.
                onPageSelected = { position ->
                    ReadActivityPageLambda(activity, kotlin.jvm.internal.Ref.ObjectRef<MutableList<WordStudy>>().also { it.element = this.data })(position)
                    activity.reportWordStudy(if (position !in 0..this.data.lastIndex) null else this.data[position].studyWord())
                }
                // Retry empties the pages and then delegates to the activity's loadData.
                onRetryCallback = {
                    setNewData(arrayListOf())
                    activity.loadData()
                }
            }
            activity.findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).adapter = activity.pagerAdapter
        } else {
            // When the adapter is reused, both the page data and the per-page choice adapters are
            // cleared before the new list goes in, then the pager returns to the first page.
            activity.pagerAdapter?.run {
                data.clear()
                choiceAdapters.clear()
                setNewData(curQuestionList)
                activity.scrollToFirstPage()
            }
        }

        DialogUtil.dismissLoading()
    }
}
