/*
 * Builds a multiple-choice word quiz. It fetches mixed word data for the words being recited and
 * turns each usable entry into a cloze question, whose choices are the entry's distractor words
 * plus the target word in shuffled order, and shows the questions in a ViewPager2. The pager
 * adapter is created on the first load and reused on later loads by clearing and refilling its
 * data. Non-VIP users get at most three questions and see an upgrade dialog on the third page.
 * Completing the quiz appends a summary page and jumps to it, and an account update rebuilds
 * everything.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.MixWordResult
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import java.util.Random

class WordMultipleChoicesActivity : WordReciteBaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_word_multiple_choices

    override fun getPageName(): String = "选择题背词页"

    override fun getStudyType(): String = "word_multiple_choices"

    /**
     * Shows the loading dialog before the coroutine starts and dismisses it only at the end of the
     * fetch callback, after the adapter is built or refilled.
     */
    override fun initData() {
        DialogUtil.showLoading(this)
        launch {
            WordBookController.fetchWordsByList(words) { data: List<MixWordResult> ->
                // Only words with both example sentences and distractor words become questions
                val questions = data
                    .filter { !it.sentences.isNullOrEmpty() && !it.words.isNullOrEmpty() }
                    .map { item ->
                        val choices = ArrayList<String>()
                        item.words!!.forEach { choices.add(it) }
                        choices.add(item.query)
                        // Shuffling after the target word is appended varies the answer's slot.
                        // For example, distractors a, b and c plus the query d give four choices
                        // in random order.
                        choices.shuffle(Random())
                        MultipleChoiceQuestionEntity(
                            question = item.sentences!!.first(),
                            choiceList = choices,
                            answer = item.query,
                            word = item.query
                        )
                    }
                // Non-VIP users only get the first three questions
                val finalQuestions = if (UserController.isVip() || questions.size <= 3) questions else questions.subList(0, 3)

                // Reading pagerAdapter once decides between the two branches. Null means this is
                // the first load.
                val r = pagerAdapter
                if (r == null) {
                    val adapter = WordMultipleChoicesPagerAdapter(finalQuestions.toMutableList()).apply {
                        this.questionMode = "cloze"
                        this.wordBookId = this@WordMultipleChoicesActivity.wordTableId
                        this.groupIndex = this@WordMultipleChoicesActivity.currentRecitePos
                        // Position 2 is the third page. With three questions that page is the last
                        // question, so the dialog shows there. With only two questions, index 2
                        // holds the summary page, so the dialog is skipped.
                        onPageSelected = { position ->
                            MultipleChoicesActivityPageLambda(this@WordMultipleChoicesActivity, kotlin.jvm.internal.Ref.ObjectRef<MutableList<com.mobile.shannon.pax.entity.dictionary.WordStudy>>().also { it.element = this.data })(position)
                            if (!UserController.isVip() && position == 2) {
                                // Any failure in the lookup becomes null, and null does not match
                                // the summary type, so the dialog is still shown.
                                val studyType = try {
                                    this.data[position]?.studyType()
                                } catch (_: Throwable) {
                                    null
                                }
                                if (studyType != "WORD_RECITE_SUMMARY_PAGE") {
                                    DialogUtil.showMembershipUpgradeDialog(this@WordMultipleChoicesActivity, getString(R.string.function_non_vip_hint), null, "英语背词")
                                }
                            }
                        }
                        // Retry drops every page, including any summary page, and every choice
                        // adapter. It then reloads the same questions in a new random order and
                        // returns to page one, so loadData can append the summary again later.
                        onRetryCallback = {
                            pagerAdapter?.data?.clear()
                            pagerAdapter?.choiceAdapters?.clear()
                            pagerAdapter?.setNewData(finalQuestions.shuffled())
                            scrollToFirstPage()
                        }
                        // Finishing the last question appends the summary page through loadData.
                        onCompleteCallback = {
                            loadData()
                        }
                    }
                    pagerAdapter = adapter
                    findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).adapter = pagerAdapter
                } else {
                    // Both lists are cleared before setNewData, so choice adapters from the
                    // previous questions are not carried over.
                    r.data.clear()
                    r.choiceAdapters.clear()
                    r.setNewData(finalQuestions)
                    scrollToFirstPage()
                }

                DialogUtil.dismissLoading()
            }
        }
    }

    override fun getViewPager(): ViewPager2 = mViewPager
    val mViewPager: ViewPager2 by lazy {
        findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager)
    }

    var pagerAdapter: WordMultipleChoicesPagerAdapter? = null

    /**
     * Each page reports the word at the same index in words. The summary page's index lies past
     * the end of that list, so the catch turns the lookup into null.
     */
    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val word = try {
                    words[position]
                } catch (_: Throwable) {
                    null
                }
                reportWordStudy(word)

                if (!UserController.isVip() && position == 2) {
                    // This applies the same third-page VIP check as the adapter's own
                    // onPageSelected.
                    val studyType = pagerAdapter?.data?.get(position)?.studyType()
                    if (studyType != "WORD_RECITE_SUMMARY_PAGE") {
                        DialogUtil.showMembershipUpgradeDialog(this@WordMultipleChoicesActivity, getString(R.string.function_non_vip_hint), null, "英语背词")
                    }
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * The summary page (itemType 1) is added only when none exists, so repeated completions add no
     * duplicates. With 3 questions plus the summary, data.size is 4, and ViewPager2 clamps
     * setCurrentItem(4) to the last page, index 3.
     */
    override fun loadData() {
        pagerAdapter?.run {
            // Append the summary page once, then jump past the last question
            if (!data.any { it.itemType == 1 }) {
                addData(WordStudySummary())
            }
            mViewPager.setCurrentItem(data.size, false)
        }
    }

    /**
     * A user info update reruns initData, so the three-question limit is reapplied to the new
     * account's VIP state.
     */
    @Subscribe
    fun onChangeAccount(event: UserInfoUpdateEvent) {
        initData()
    }
}
