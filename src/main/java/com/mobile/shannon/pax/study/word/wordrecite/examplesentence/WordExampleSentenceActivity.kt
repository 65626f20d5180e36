/*
 * Runs the example-sentence recite screen: a horizontal pager of sentence questions with answer
 * feedback. initData asks StudyController to update the word list and passes the result to
 * SentencesLoadedHandler, which fills adapter. PageChangeListener reacts to each page change.
 * Answers arrive as SentenceQuestion events on the main thread. Each event recomputes the progress
 * bar and shows a right or wrong panel with a continue button.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.setGone

import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.util.isChinese

import kotlinx.android.synthetic.main.activity_word_example_sentence.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WordExampleSentenceActivity : WordReciteBaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_word_example_sentence

    var currentIndex = 0

    override fun getPageName(): String = "例句背词页"

    override fun getStudyType(): String = "word_example_sentence"

    /**
     * Resolved on first access, which has to happen after the layout exists.
     */
    private val mViewPager by lazy { mExampleSentenceViewPager }

    private val mPageChangeCallback by lazy { PageChangeListener(this) }

    override fun getViewPager(): ViewPager2? = mViewPager

    override fun initData() {
        launch {
            // adapter stays null until SentencesLoadedHandler receives the sentences.
            StudyController.updateWordList(words, null, SentencesLoadedHandler(this@WordExampleSentenceActivity))
        }
    }

    override fun initViews() {
        super.initViews()
        // Switch the shared preferences to the user store if another store is active
        if (SharedPrefsManager.spName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_user"
        }
        SharedPrefsManager.putAndApply(true, "HasShowExampleSentenceNewIcon")
        mCloseBtn.setOnClickListener(WordExampleSentenceClickListener(this, 1))
        mExampleSentenceViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Swiping is disabled, so pages change only programmatically.
        mExampleSentenceViewPager.isUserInputEnabled = false
        mExampleSentenceViewPager.registerOnPageChangeCallback(mPageChangeCallback)
    }

    override fun loadData() {
        /* Do nothing */
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSentenceQuestionEvent(sentenceQuestion: SentenceQuestion?) {
        val it = sentenceQuestion ?: return
        // Progress counts correct answers across all pages, not the current position. For example,
        // 2 right answers out of 5 give 2. A null adapter gives 0.
        mProgressBar.progress = adapter?.data?.count { (it as? SentenceQuestion)?.isMyAnswerRight() == true } ?: 0
        val myAnswer = it.myAnswer
        // A blank answer means nothing has been chosen yet, so the feedback panel is left
        // unchanged.
        if (!myAnswer.isNullOrBlank()) {
            val isSelectionRight = it.isMyAnswerRight()
            mTv0.setGone(isSelectionRight)
            mTv1.setTextColor(ContextCompat.getColor(this, if (isSelectionRight) R.color.green_right else R.color.red))
            // A right answer shows a rotating praise line; a wrong one shows the correct answer.
            mTv1.text = if (isSelectionRight) {
                if (isChinese()) {
                    // hintNum grows with every right answer and wraps by modulo. With 12 Chinese
                    // hints, the 13th right answer uses index 12 % 12 = 0 and shows the first hint
                    // again.
                    zhHints[hintNum++ % zhHints.size]
                } else {
                    enHints[hintNum++ % enHints.size]
                }
            } else {
                it.answer
            }

            mContinueBtn.background = ContextCompat.getDrawable(
                this,
                if (isSelectionRight) R.drawable.shape_round_corner_green_60 else R.drawable.shape_round_corner_red_60
            )
            mContinueBtn.setOnClickListener(WordExampleSentenceClickListener(this, 0))
            BaseLayerDelegate.setVisible(mBottomContainer, true)
        }
    }

    /**
     * One counter is shared by both hint lists, so switching language keeps the rotation going.
     */
    private var hintNum = 0

    private val zhHints = arrayListOf("你真棒!", "干得好！", "正确！", "太棒了！", "干得漂亮！", "真不错！", "真棒！", "好！", "非常好！", "完全正确！", "棒！", "好厉害！")

    private val enHints = arrayListOf("Well done!", "Good!", "Wonderful!", "Incredible!", "Good for you!", "Fantastic!", "Awesome!", "Proud of you!", "Very good!", "Great!", "Good job!", "Perfect!", "Way to go!", "Super!")

    /**
     * Created by SentencesLoadedHandler on the first load and reused on later loads.
     */
    var adapter: WordExampleSentencePagerAdapter? = null
}
