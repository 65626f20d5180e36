/*
 * Hosts the read-mode multiple-choice word pages. The word list arrives in the launching intent,
 * and initData sends its non-blank words to WordBookController. MultipleChoiceLoadCallback then
 * fills the ViewPager2 through the public pagerAdapter field. A page-change callback reports each
 * shown word and prompts non-VIP users to upgrade on the third page, while onResume and onPause
 * bracket the time reported as study time.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyTimeController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.dictionary.WordWithSentenceInfo
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class WordMultipleChoicesActivityForRead : WordReciteBaseActivity() {

    override fun getLayoutId() = R.layout.activity_word_multiple_choices

    override fun getPageName(): String {
        return "阅读学词_选择题背词页"
    }

    override fun getStudyType(): String {
        return "word_multiple_choices_with_origin_sentence"
    }

    override fun getViewPager(): ViewPager2 {
        return mViewPager
    }

    override fun initData() {
        DialogUtil.showLoading(this)
        // The loading dialog shown above is dismissed by MultipleChoiceLoadCallback once the pages
        // are set.
        launch {
            val wordEntryList = arrayListOf<String>()
            wordSentenceList.forEach { normalWordInfo ->
                val word = normalWordInfo.word
                // Null or blank words are left out of the request, so they can never get a
                // question.
                if (!word.isNullOrBlank()) {
                    wordEntryList.add(word)
                }
            }
            WordBookController.fetchWordsByList(wordEntryList, MultipleChoiceLoadCallback(this@WordMultipleChoicesActivityForRead))
        }
    }

    override fun loadData() {
        pagerAdapter?.run {
            // Type 1 is treated as the summary page; it is added only when absent, so repeated
            // calls do not stack summaries.
            if (data.none { it.getItemType() == 1 }) {
                addData(WordStudySummary())
            }
            // data.size is one past the last index; ViewPager2 clamps it, so this jumps to the
            // final page without animation.
            findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).setCurrentItem(data.size, false)
        }
    }

    override fun initViews() {
        currentRecitePos = intent.getIntExtra("current_recite_pos", 0)
        findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Page selections are reported only once this registration has run in initViews.
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    @Subscribe
    fun onChangeAccount(event: UserInfoUpdateEvent) {
        initData()
    }

    override fun onPause() {
        super.onPause()
        val duration = System.currentTimeMillis() - resumeTime
        val studyType = "word_multiple_choices"
        // Report the time spent on this page since the last resume
        if (duration > 0 && !studyType.isBlank()) {
            try {
                // Reporting runs on GlobalScope, so it is not tied to this activity's lifecycle;
                // the try only covers starting the coroutine, not failures inside it.
                GlobalScope.launch {
                    StudyTimeController.reportStudyTime(duration, studyType)
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    var pagerAdapter: WordMultipleChoicesPagerAdapter? = null

    /**
     * Stays 0 until the first onResume sets it.
     */
    private var resumeTime = 0L

    private val mViewPager by lazy {
        findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager)
    }

    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // An index outside words gives null, which is still passed on to reportWordStudy.
                val word = try {
                    words[position]
                } catch (e: Throwable) {
                    null
                }
                reportWordStudy(word)
                // 若非 VIP 则限制选择题数量
                if (!UserController.isVip() && position == 2 && pagerAdapter?.data?.get(position)?.studyType() != "WORD_RECITE_SUMMARY_PAGE") {
                    DialogUtil.showMembershipUpgradeDialog(this@WordMultipleChoicesActivityForRead, getString(R.string.function_non_vip_hint), usage = "英语背词")
                }
            }
        }
    }

    val wordSentenceList by lazy {
        // The !! throws if the intent carries no word_sentence_list, so whatever starts this
        // activity must always supply it.
        val uncleanedList = intent.getParcelableArrayListExtra<WordWithSentenceInfo>("word_sentence_list")!!
        return@lazy uncleanedList
    }

}
