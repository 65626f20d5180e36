/*
 * Routes every click to one of many unrelated screen actions, using an integer code chosen when
 * the listener is created. The code `type` picks a branch; that branch casts `target` and `data`
 * to the types it expects, so a listener built with a code and arguments that don't match fails
 * with a ClassCastException on click. Most branches only forward to an adapter, activity or
 * helper. The heavier branches toggle answer display in cloze and reading tests, record
 * questionnaire answers, and flip stored preferences. Any code not matched, 21 included, falls to
 * the final branch, which treats its arguments as a dialog and a notification.
 */
package com.mobile.shannon.pax.study

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children

import app.ui.view.gone
import app.ui.view.visible

import cn.forward.androids.views.StringScrollPicker

import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.AudioController
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.UserQuestionnaireExitEvent
import com.mobile.shannon.pax.entity.exam.ExamEntity
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.entity.exam.GetReviewWordsResponse
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import com.mobile.shannon.pax.entity.user.FeedbackHistoryMessage
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.entity.user.UserQuestionnaireChoice
import com.mobile.shannon.pax.entity.user.UserQuestionnaireData
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.study.examination.ExamCacheListAdapter
import com.mobile.shannon.pax.study.examination.cloze.BankedClozeActivity
import com.mobile.shannon.pax.study.examination.cloze.rightWrongSegmentsCoroutine
import com.mobile.shannon.pax.study.examination.readingcomprehension.ReadingComprehensionActivity
import com.mobile.shannon.pax.study.home.ListeningResourceHorizontalAdapter
import com.mobile.shannon.pax.study.home.TextBookHorizontalAdapter
import com.mobile.shannon.pax.study.home.WordFragment
import com.mobile.shannon.pax.study.setting.LearningTargetDragSortAdapter
import com.mobile.shannon.pax.study.word.wordbook.WordListAdapter
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.ExamMarkCompletedEvent
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.study.word.wordrecite.examplesentence.StartAnimationAction
import com.mobile.shannon.pax.study.word.wordrecite.examplesentence.StopAnimationAction
import com.mobile.shannon.pax.study.word.wordrecite.multiplechoices.WordMultipleChoiceAdapter
import com.mobile.shannon.pax.study.word.wordrecite.ranking.WordReciteRankingListAdapter
import com.mobile.shannon.pax.user.feedback.FeedBackDetailAdapter
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PayTypeSelectionHandler2
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireActivity
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireChoicesFragment
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireSloganFragment
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireTimePickerFragment
import com.mobile.shannon.pax.user.userpage.FansAdapter
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.forceMessage
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo

import com.mobile.shannon.base.utils.CoroutineUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Shared click listener: [type] selects the handler, [target] and [data] are its arguments.
 */
class ImagePreviewClickListener(
    val type: Int,
    val target: Any?,
    val data: Any?
) : View.OnClickListener {

    /**
     * The `v` argument is read only by code 20. Every other branch works only from the arguments
     * fixed at construction.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Code 0 copies the string in `data` to the clipboard and confirms it with a short
                // toast.
                val context = target as Context
                AppFunctionHelper.copyToClipboard(context, data as String)
                ToastUtil.showToast(context.getString(R.string.clipboard_saved), false)
            }
            // Code 1 toggles an exam's completed mark. `data` must be the ImageView that shows
            // that mark.
            1 -> {
                val activity = target as ExamBaseActivity
                val mCollectBtn = data as ImageView
                // The flag is flipped locally before the request starts, so the request sends the
                // new value.
                activity.examInfo.isCompleted = !activity.examInfo.isCompleted
                activity.launch {
                    // The icon and the ExamMarkCompletedEvent are only updated inside the
                    // completion callback. The screen therefore shows the new state only once
                    // setExamCompleted invokes that callback.
                    StudyController.setExamCompleted(activity.examId, activity.examInfo.tag, activity.examInfo.isCompleted) {
                        mCollectBtn.setImageResource(if (activity.examInfo.isCompleted) R.drawable.ic_exam_completed else R.drawable.ic_check_circle1)
                        EventBus.getDefault().post(ExamMarkCompletedEvent())
                    }
                }
            }
            // Code 2 forwards the tapped exam entity to the adapter's openSample helper.
            2 -> {
                val adapter = target as ExamCacheListAdapter
                val item = data as ExamEntity
                ExamCacheListAdapter.openSample(adapter, item)
            }
            // Code 3 toggles display of the correct answers in a banked cloze. `data` holds the
            // analysis text, which only decides whether the analysis view is shown or hidden.
            3 -> {
                val activity = target as BankedClozeActivity
                val analysis = data as StringBuffer
                // The click is reported before the access check, so clicks refused by
                // checkCanAccess are counted as well.
                AnalysisTracker.report(AnalysisCategory.STUDY, AnalysisEvent.CLOZE_SHOW_ANSWER_CLICK, CoroutineUtils.asList(arrayOf(activity.mClozeEntity.title.toString())))
                if (activity.checkCanAccess()) {
                    activity.answersLoaded = !activity.answersLoaded
                    if (activity.answersLoaded) {
                        (activity.findCachedViewById(R.id.mShowAnswerBtn) as Button).text =
                            PaxApplication.INSTANCE.getString(R.string.hide_answer)
                        // The answer view is rebuilt from the entity's content. Each blank is
                        // replaced in order by its correct answer, with the user's wrong answer
                        // placed in front of it when there is one.
                        val mContentTv = activity.findCachedViewById(R.id.mContentTv) as GetWordTextView
                        activity.mRightContent = activity.mClozeEntity.content.toString()
                        val newSegmentationInfo = ArrayList<SegmentationInfo>()
                        // Mistake ids are collected on a copy and synced in the background afterwards
                        val mistakeIdList: MutableList<Int> =
                            if (activity.mistakeIds.isNullOrEmpty()) ArrayList() else activity.mistakeIds!!.toMutableList()
                        // The matcher is rebuilt on the updated text on every pass, so find()
                        // starts over and hits the first blank still left. This pairs the n-th
                        // answer with the n-th blank.
                        activity.mClozeEntity.answers?.forEachIndexed { index, correctAnswer ->
                            val matcher =
                                (activity.findCachedViewById(R.id.mContentTv) as GetWordTextView).mClozePattern.matcher(activity.mRightContent)
                            if (matcher.find()) {
                                var start = matcher.start()
                                // A blank user answer adds no segment for the user's answer and
                                // leaves the mistake list unchanged. The correct answer is still
                                // inserted and highlighted.
                                val newCorrectAnswer = if (activity.mMyAnswers[index].isNotBlank()) {
                                    val myAnswer = activity.mMyAnswers[index]
                                    // An answer with "/" accepts any of its alternatives
                                    val isRight = if (!correctAnswer.isNullOrBlank() && !myAnswer.isNullOrBlank()) {
                                        // Example: correct "big/large" with user answer "large"
                                        // counts as right. The full text "big/large" is still what
                                        // gets inserted.
                                        if (!correctAnswer.contains("/")) {
                                            myAnswer == correctAnswer
                                        } else {
                                            correctAnswer.split("/").contains(myAnswer)
                                        }
                                    } else {
                                        false
                                    }
                                    if (!isRight) {
                                        // In mistake mode the stored id at this index is recorded.
                                        // If mistakeIds is null or shorter than the answer list,
                                        // the exception is caught and the list is left as it was.
                                        if (activity.isMistakeMode) {
                                            try {
                                                if (!mistakeIdList.contains(activity.mistakeIds!![index])) {
                                                    mistakeIdList.add(activity.mistakeIds!![index])
                                                }
                                            } catch (e: Throwable) {
                                            }
                                        } else {
                                            // Outside mistake mode the blank's own index serves as
                                            // the id. The contains check keeps each index in the
                                            // list at most once.
                                            if (!activity.isMistakeMode && !mistakeIdList.contains(
                                                    index
                                                )
                                            ) {
                                                mistakeIdList.add(index)
                                            }
                                        }
                                        // Worked example: a blank found at offset 40, user answer
                                        // "cat", correct "dog". The wrong segment covers 40–43,
                                        // start moves to 44, the right segment covers 44–47, and
                                        // the blank becomes "cat dog".
                                        newSegmentationInfo.add(
                                            SegmentationInfo(
                                                start,
                                                start + activity.mMyAnswers[index].length,
                                                activity.mMyAnswers[index],
                                                "BANKED_CLOZE_WRONG_ANSWER"
                                            )
                                        )
                                        // The extra 1 skips the space placed between the wrong
                                        // answer and the correct answer in the replacement text.
                                        start = start + activity.mMyAnswers[index].length + 1
                                        "${activity.mMyAnswers[index]} $correctAnswer"
                                    } else {
                                        // A right answer takes this blank's id back out of the
                                        // mistake list. A mistake that has been corrected is
                                        // therefore dropped when the list is synced.
                                        if (activity.isMistakeMode) {
                                            try {
                                                if (mistakeIdList.contains(
                                                        activity.mistakeIds!![index]
                                                    )
                                                ) {
                                                    mistakeIdList.remove(
                                                        activity.mistakeIds!![index]
                                                    )
                                                }
                                            } catch (e: Throwable) {
                                            }
                                        } else {
                                            // `remove` is called with an Int element on a
                                            // MutableList<Int>, so it removes the matching value,
                                            // not the entry at that position.
                                            if (!activity.isMistakeMode && mistakeIdList.contains(
                                                    index
                                                )
                                            ) {
                                                mistakeIdList.remove(index)
                                            }
                                        }
                                        correctAnswer
                                    }
                                } else {
                                    correctAnswer
                                }
                                // Every found blank gets a right-answer segment, whatever the user
                                // entered. The segment starts after any wrong-answer text.
                                newSegmentationInfo.add(
                                    SegmentationInfo(
                                        start,
                                        start + correctAnswer.length,
                                        correctAnswer,
                                        "BANKED_CLOZE_RIGHT_ANSWER"
                                    )
                                )
                                // Only the first match is replaced. This is why the next pass
                                // finds the following blank.
                                activity.mRightContent =
                                    StringBuffer(activity.mRightContent).replace(
                                        matcher.start(), matcher.end(), newCorrectAnswer
                                    ).toString()
                            }
                        }
                        // The sync runs in a coroutine on the activity, so the text below is
                        // updated without waiting for it.
                        activity.launch { activity.rightWrongSegmentsCoroutine(mistakeIdList) }
                        // The segments must be set before the text so the view can style the new
                        // content with them.
                        mContentTv.mBankedClozeRightAnswerSegments = newSegmentationInfo
                        mContentTv.text = activity.mRightContent
                        if (analysis.isNotBlank()) {
                            val mAnalysisTv =
                                activity.findCachedViewById(R.id.mAnalysisTv) as QuickSandFontTextView
                            mAnalysisTv.visible(true)
                        }
                    } else {
                        (activity.findCachedViewById(R.id.mShowAnswerBtn) as Button).text =
                            PaxApplication.INSTANCE.getString(R.string.show_answer)
                        // Hiding clears the segments and restores the user's own content,
                        // mCurrentContent, not the rebuilt answer text.
                        val mContentTv = activity.findCachedViewById(R.id.mContentTv) as GetWordTextView
                        mContentTv.mBankedClozeRightAnswerSegments = null
                        mContentTv.text = activity.mCurrentContent
                        if (analysis.isNotBlank()) {
                            val mAnalysisTv =
                                activity.findCachedViewById(R.id.mAnalysisTv) as QuickSandFontTextView
                            mAnalysisTv.gone(true)
                        }
                    }
                }
            }
            // Code 4 toggles answers in a reading comprehension test. The pager adapter's
            // showAnswer flag decides which way it goes.
            4 -> {
                val activity = target as ReadingComprehensionActivity
                val mToggleShowAnswersBtn = data as QuickSandFontTextView
                AnalysisTracker.report(AnalysisCategory.STUDY, AnalysisEvent.COMPREHENSION_SHOW_ANSWER_CLICK, CoroutineUtils.asList(arrayOf(activity.mReadingComprehensionEntity.getTitle().toString())))
                if (activity.checkCanAccess()) {
                    val questionPagerAdapter = activity.questionPagerAdapter
                    // A null pager adapter goes to the show branch. The indicator list is still
                    // switched to show answers and the button reads "hide".
                    if (questionPagerAdapter?.showAnswer == true) {
                        questionPagerAdapter?.let {
                            // The indicator types are recomputed into activity.mIndicatorInfoList.
                            // The indicator list adapter is then refreshed so it shows the new
                            // types.
                            it.setShowAnswer(false)
                            it.updateIndicatorTypes(activity.mIndicatorInfoList)
                            activity.mIndicatorListAdapter.notifyDataSetChanged()
                        }
                        activity.mIndicatorListAdapter.showAnswer = false
                        activity.mIndicatorListAdapter.notifyDataSetChanged()
                        mToggleShowAnswersBtn.text = PaxApplication.INSTANCE.getString(R.string.show_answer)
                    } else {
                        questionPagerAdapter?.let {
                            it.setShowAnswer(true)
                            it.updateIndicatorTypes(activity.mIndicatorInfoList)
                            activity.mIndicatorListAdapter.notifyDataSetChanged()
                        }
                        activity.mIndicatorListAdapter.showAnswer = true
                        activity.mIndicatorListAdapter.notifyDataSetChanged()
                        mToggleShowAnswersBtn.text = PaxApplication.INSTANCE.getString(R.string.hide_answer)
                    }
                }
            }
            // Codes 5, 6 and 8 forward the tapped item to a callback stored on the adapter.
            // Nothing happens if that callback is null.
            5 -> {
                val adapter = target as ListeningResourceHorizontalAdapter
                val item = data as ExamTypeEntity
                adapter.onMoreClickListener?.invoke(item)
            }
            6 -> {
                val adapter = target as TextBookHorizontalAdapter
                val book = data as Book
                adapter.onBookClickListener?.invoke(book)
            }
            // Code 7 starts a spelling review of the words in the response, with
            // isEbbinghausReview set. It does nothing if the list is null or empty.
            7 -> {
                val item = target as GetReviewWordsResponse
                val fragment = data as WordFragment
                if (!item.review_words.isNullOrEmpty()) {
                    WordReciteBaseActivity.start("word_spell",
                        fragment.requireActivity(),
                        item.review_words.orEmpty().map { it.word },
                        isEbbinghausReview = true
                    )
                }
            }
            8 -> {
                val adapter = target as LearningTargetDragSortAdapter
                val learningTarget = data as LearningTarget
                adapter.itemActionListener?.invoke(learningTarget)
            }
            // Code 9 asks the word list adapter to load details for the tapped word.
            9 -> {
                val adapter = target as WordListAdapter
                val word = data as String
                WordListAdapter.loadWordDetail(adapter, word)
            }
            // Code 10 flips the stored word-list translation flag. It then sets the button label
            // from the new value and calls `data` so the caller can redraw the list.
            10 -> {
                val mToggleTranslationBtn = target as TextView
                val callback = data as () -> Unit
                FeatureFlags.wordListShowTranslation = !FeatureFlags.wordListShowTranslation
                mToggleTranslationBtn.text = if (FeatureFlags.wordListShowTranslation) {
                    CoroutineUtils.localized("\u9690\u85cf\u91ca\u4e49", "Hide translation")
                } else {
                    CoroutineUtils.localized("\u663e\u793a\u91ca\u4e49", "Show translation")
                }
                callback.invoke()
            }
            // Code 11 previews the selected words. Copying them into a LinkedHashSet drops repeats
            // but keeps the order in which each word first appears.
            11 -> {
                val context = target as Context
                val selectedWordList = data as ArrayList<String>
                WordReciteHelper.showWordParsePreview(
                    context,
                    LinkedHashSet(selectedWordList)
                )
            }
            // Code 12 plays the sentence audio. The button's animation starts when playback is
            // prepared and stops when it completes.
            12 -> {
                val question = target as SentenceQuestion
                val mAudioPlayBtn = data as ImageView
                AudioController.play(
                    url = question.audio_url,
                    onPrepared = StartAnimationAction(mAudioPlayBtn),
                    onCompletion = StopAnimationAction(mAudioPlayBtn)
                )
            }
            // Code 13 records a multiple-choice pick. A wrong pick sets isLocked, and nothing here
            // ever unlocks it. The callback receives whether the pick matched the correct answer.
            13 -> {
                val adapter = target as WordMultipleChoiceAdapter
                val answerKey = data as String
                adapter.selectedAnswer = answerKey
                if (adapter.selectedAnswer != adapter.correctAnswer) {
                    adapter.isLocked = true
                }
                adapter.notifyDataSetChanged()
                adapter.onAnswerChanged?.invoke(adapter.selectedAnswer == adapter.correctAnswer)
            }
            // Codes 14 and 15 forward the tapped item to static adapter helpers, which open a user
            // page or an image preview.
            14 -> {
                val adapter = target as WordReciteRankingListAdapter
                val item = data as WordReciteRankResponse.WordReciteRankItem
                WordReciteRankingListAdapter.openUserPage(adapter, item)
            }
            15 -> {
                val adapter = target as FeedBackDetailAdapter
                val item = data as FeedbackHistoryMessage
                FeedBackDetailAdapter.openImagePreview(adapter, item)
            }
            // Code 16 opens a chooser dialog with two payment options. The labels and icons are
            // paired by position. PayTypeSelectionHandler2 receives the activity and the product
            // to act on the chosen option.
            16 -> {
                val activity = target as PaperCheckReleaseActivity
                val item = data as RecommendProduct
                val title = CoroutineUtils.localized("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f", "Please select")
                DiscoverHelper.createTypeChooserDialog(activity,
                    CoroutineUtils.asList(arrayOf(
                    CoroutineUtils.localized("\u652f\u4ed8\u5b9d\u652f\u4ed8", "Alipay"),
                    CoroutineUtils.localized("\u5fae\u4fe1\u652f\u4ed8", "Wechat"))),
                        CoroutineUtils.asList(arrayOf(R.drawable.ic_zhifubao, R.drawable.ic_wechat)),
                        title,
                        null,
                        p = PayTypeSelectionHandler2(activity, item)
                )
            }
            // Code 17 saves the selected choices of a questionnaire question into
            // UserQuestionnaireActivity.answerCache, keyed by the question id.
            17 -> {
                val choicesFragment = target as UserQuestionnaireChoicesFragment
                val choiceData = data as UserQuestionnaireData?
                val mChoiceContainer = choicesFragment.findCachedView(
                    R.id.mChoiceContainer
                ) as LinearLayoutCompat
                val answers = mutableListOf<String>()
                var nextId = -1
                // Only children marked selected count. Their mTv texts are collected in the order
                // the children appear in the container.
                mChoiceContainer.children.forEach { child: View ->
                    if (child.isSelected) {
                        val mTv = child.findViewById<TextView>(R.id.mTv)
                        mTv?.let {
                            answers.add(it.text.toString())
                        }
                        (child.tag as? UserQuestionnaireChoice)?.let {
                            nextId = it.next
                        }
                    }
                }
                choiceData?.let {
                    // The list's toString form with all whitespace removed. Example: selections
                    // "A" and "B b" become "[A,Bb]". Spaces inside an answer are lost too.
                    val answerString = answers.toString().filterNot { it.isWhitespace() }
                    UserQuestionnaireActivity.answerCache[it.id] = answerString
                    // The chosen school stage picks the default exercise tags
                    if (choiceData.tag == "stage") {
                        if (answerString.contains("\u521d\u4e2d")) {
                            FeatureFlags.translationExerciseTag = "MEDIUM"
                            FeatureFlags.writingExerciseTag = "JMS"
                        }
                        if (answerString.contains("\u9ad8\u4e2d")) {
                            FeatureFlags.translationExerciseTag = "MEDIUM"
                            FeatureFlags.writingExerciseTag = "NEMT"
                        }
                        if (answerString.contains("\u5927\u5b66")) {
                            FeatureFlags.translationExerciseTag = "CET"
                            FeatureFlags.writingExerciseTag = "CET4"
                        }
                        if (answerString.contains("\u7814\u7a76\u751f")) {
                            FeatureFlags.translationExerciseTag = "DIFFICULT"
                            FeatureFlags.writingExerciseTag = "CET6"
                        }
                        if (answerString.contains("\u51fa\u56fd")) {
                            FeatureFlags.translationExerciseTag = "DIFFICULT"
                            FeatureFlags.writingExerciseTag = "GRE"
                        }
                    }
                }
                choicesFragment.requireContext()
            }
            // Code 18 posts UserQuestionnaireExitEvent only when the slogan data exists and
            // reports itself as the tail. Otherwise nothing else happens.
            18 -> {
                val sloganData = target as UserQuestionnaireData?
                val sloganFragment = data as UserQuestionnaireSloganFragment
                if (sloganData != null && sloganData.isTail()) {
                    EventBus.getDefault()
                        .post(UserQuestionnaireExitEvent())
                } else {
                    sloganFragment.requireContext()
                }
            }
            // Code 19 stores the time picker's current selection as text under the question id. It
            // does this only when the question data is not null.
            19 -> {
                val choiceData = target as UserQuestionnaireData?
                val timePickerFragment = data as UserQuestionnaireTimePickerFragment
                choiceData?.let {
                    UserQuestionnaireActivity.answerCache[it.id] =
                        (timePickerFragment.findCachedView(R.id.mWheelPicker) as StringScrollPicker).selectedItem.toString()
                }
                timePickerFragment.requireContext()
            }
            // Code 20 opens the tapped user's page, using the clicked view's context.
            20 -> {
                val adapter = target as FansAdapter
                val userItem = data as SimpleUserItem
                UserActivity.start(v?.context, userItem.uid)
            }
            else -> {
                // The fallback treats `target` as a dialog and `data` as a notification.
                // forceMessage runs on the IO dispatcher in GlobalScope, and the dialog is
                // dismissed at once, before that call finishes.
                val dialog = target as MaterialDialog
                val msg = data as SystemNotification
                GlobalScope.launch(Dispatchers.IO) { forceMessage(msg) }
                dialog.dismiss()
            }
        }
    }
}
