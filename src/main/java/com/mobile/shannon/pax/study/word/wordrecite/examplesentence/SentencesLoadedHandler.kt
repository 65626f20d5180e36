/*
 * Takes the loaded example sentences, flattens their questions into one page list and binds that
 * list to the activity's pager. It then restores saved recite progress. The first call creates the
 * adapter. Later calls swap in the new data and scroll back to the first page. Saved progress is
 * read as JSON from the "pax_user" store. It is cleared instead of restored if its group, sort
 * order, group size or word no longer match. Otherwise the earlier questions are filled with their
 * answers and the pager jumps to the saved word.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.content.Context

import com.mobile.shannon.base.BaseLayerDelegate

import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.controllers.WordListCatalog as WordListDefaults
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.study.ExampleSentenceEntity
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.entity.word.WordReciteProgressInfo

import kotlinx.android.synthetic.main.activity_word_example_sentence.*

class SentencesLoadedHandler(private val activity: WordExampleSentenceActivity) :
    ((List<ExampleSentenceEntity>) -> Unit) {
    override fun invoke(sentences: List<ExampleSentenceEntity>) {
        // --- 基础数据封装 ---
        sentences.forEach { entity ->
            entity.questions.forEach { it.word = entity.word }
        }
        // flatMap keeps sentence order, so a word with two questions becomes two consecutive
        // pages.
        val allQuestions = sentences.flatMap { it.questions }.toCollection(ArrayList<WordStudy>())
        // The summary page is appended only when there is at least one question.
        if (allQuestions.isNotEmpty()) allQuestions.add(WordStudySummary())

        // The max is the last page index. For example, 3 questions plus the summary make 4 pages,
        // so the max is 3.
        activity.mProgressBar.max = allQuestions.size - 1
        if (activity.adapter == null) {
            activity.adapter = WordExampleSentencePagerAdapter(allQuestions).apply {
                wordBookId = activity.wordTableId
                groupIndex = activity.currentRecitePos
                // The retry action captures this exact list, so it has to be rebuilt whenever the
                // data is replaced.
                onRetryCallback = ResetAnswersAction(allQuestions, this, activity)
                onCompleteCallback = ResetProgressAction(activity)
            }
            activity.mExampleSentenceViewPager.adapter = activity.adapter
        } else {
            // onCompleteCallback from the first build is kept; only the data and the retry action
            // change.
            activity.adapter?.apply {
                setNewData(allQuestions)
                onRetryCallback = ResetAnswersAction(allQuestions, this, activity)
            }
            activity.scrollToFirstPage()
        }

        // An absent key reads as an empty string, which Gson parses to null. Any exception also
        // yields null, and either case skips restoring.
        val progressInfo = try {
            // Switch the shared preferences to the user store if another store is active
            if (SharedPrefsManager.spName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.spName = "pax_user"
            }
            val key = UserPreferences.buildWordReciteProgressKey(activity.wordTableId, activity.getStudyType())
            Gson().fromJson(SharedPrefsManager.sharedPreferences.getString(key, ""), WordReciteProgressInfo::class.java)
        } catch (ignore: Throwable) {
            null
        }

        if (progressInfo == null) return

        // Progress saved for another group is stale, so it is cleared rather than applied.
        if (progressInfo.group != activity.currentRecitePos) {
            FeatureFlags.clearWordReciteProgress(activity.wordTableId, activity.getStudyType())
            return
        }

        if (progressInfo.sort != activity.sortOrder) {
            FeatureFlags.clearWordReciteProgress(activity.wordTableId, activity.getStudyType())
            return
        }

        // A changed group size or a word no longer in the list means the saved position would
        // point to the wrong page.
        if (progressInfo.groupSize != WordListDefaults.myWordGroupSize || !activity.words.contains(progressInfo.currentWord)) {
            FeatureFlags.clearWordReciteProgress(activity.wordTableId, activity.getStudyType())
            return
        }

        // The saved word's first page marks the resume point. For example, index 3 fills pages 0
        // to 2 with their correct answers.
        val lastPosition = allQuestions.indexOfFirst { it.studyWord() == progressInfo.currentWord }
        for (i in 0 until lastPosition) {
            (allQuestions[i] as? SentenceQuestion)?.apply {
                myAnswer = answer
            }
        }
        activity.mProgressBar.progress = lastPosition
        activity.getViewPager()?.setCurrentItem(lastPosition, false)
        return
    }
}
