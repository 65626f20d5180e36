/*
 * Runs an English-to-English multiple-choice word recitation screen on a ViewPager2. initData
 * fetches question data for the inherited word list, turns each usable result into a
 * shuffled-choice question, appends a summary page and caps the list at three pages for non-VIP
 * users. It then either builds the pager adapter or refills the existing one. The adapter's
 * callbacks drive navigation: retry returns to the first page, and completion calls loadData to
 * show the summary. A page-change callback reports each viewed word and raises a VIP prompt on the
 * third page.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.MixWordResult
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.base.BaseLayerDelegate
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.activity_word_multiple_choices.*
import kotlinx.coroutines.launch
import java.util.Random

/**
 * 英英单选背词
 */
class WordMultipleChoicesActivityForEnToEn : WordReciteBaseActivity() {

    override fun getLayoutId() = R.layout.activity_word_multiple_choices

    var pagerAdapter: WordMultipleChoicesPagerAdapter? = null

    private val mViewPager by lazy { mMultipleChoiceViewPager }

    override fun getPageName() = "英英单选背词页"
    override fun getStudyType() = "word_multiple_choices_en_to_en"
    override fun getViewPager(): ViewPager2 = mViewPager

    override fun initData() {
        DialogUtil.showLoading(this)
        launch {
            // The loading dialog shown above is dismissed only inside this callback, after the
            // pager holds the new list.
            WordBookController.fetchMultipleChoiceWords(words) { resp: List<MixWordResult> ->
                var studyList: MutableList<WordStudy> = ArrayList()
                resp.forEach {
                    // Results without sentences or words are skipped, so the page count can be
                    // smaller than the number of fetched results.
                    if (it.sentences.isNullOrEmpty() || it.words.isNullOrEmpty()) return@forEach
                    studyList.add(
                        MultipleChoiceQuestionEntity(
                            question = it.sentences.first(),
                            choiceList = ArrayList<String>().apply { addAll(it.words) }.shuffled(Random()).toMutableList(),
                            answer = it.answer,
                            word = it.query
                        )
                    )
                }
                // 单词小结
                studyList.add(WordStudySummary())

                // 非会员最多3个词
                if (!UserController.isVip() && studyList.size > 3) {
                    // Applies after the summary is appended, so 5 questions plus the summary (6
                    // items) become the first 3 questions, and the summary page is dropped.
                    studyList = studyList.subList(0, 3)
                }

                // The adapter is built once; later calls, such as after an account change, take
                // the else branch and replace its data.
                if (pagerAdapter == null) {
                    pagerAdapter = WordMultipleChoicesPagerAdapter(studyList).apply {
                        questionMode = "normal"
                        wordBookId = wordTableId
                        groupIndex = currentRecitePos

                        // Hands this activity and the adapter's current data, wrapped in a Ref, to
                        // EnToEnActivityPageLambda and invokes it with the selected position.
                        onPageSelected = { position ->
                            EnToEnActivityPageLambda(this@WordMultipleChoicesActivityForEnToEn, kotlin.jvm.internal.Ref.ObjectRef<MutableList<WordStudy>>().also { it.element = this.data })(position)
                        }

                        onRetryCallback = {
                            scrollToFirstPage()
                        }

                        // On completion, loadData makes sure a summary page exists and jumps to
                        // it.
                        onCompleteCallback = {
                            loadData()
                        }
                    }
                    mMultipleChoiceViewPager.adapter = pagerAdapter
                } else {
                    pagerAdapter?.apply {
                        data.clear()
                        choiceAdapters.clear()
                        choiceAdapters.clear()
                        setNewData(studyList)
                    }
                    scrollToFirstPage()
                }

                DialogUtil.dismissLoading()
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // 切换到 pax_user 的 SharedPreferences 再写入
        if (SharedPrefsManager.prefsName != "pax_user") {
            // Repoints the shared SharedPrefsManager state at the pax_user file, so later writes
            // through it from anywhere go there too.
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.putAndApply(true, "HasShowEnToEn")

        mMultipleChoiceViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Registration happens here in initViews, so the callback is not attached until initViews
        // runs.
        mMultipleChoiceViewPager.registerOnPageChangeCallback(mPageChangeCallback)
    }

    override fun loadData() {
        pagerAdapter?.apply {
            // 没有小结页时补上小结页
            if (data.none { it.itemType == 1 }) {
                addData(WordStudySummary())
            }
            // data.size is one past the last index, and ViewPager2 clamps it to the final page,
            // which is the summary.
            getViewPager().setCurrentItem(data.size, false)
        }
    }

    @Subscribe
    fun onChangeAccount(event: UserInfoUpdateEvent) {
        // Reloads everything because VIP status may have changed, which changes the three-page
        // cap.
        initData()
    }

    private val mPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val word = try {
                    // Positions beyond the word list, such as the summary page, throw here and are
                    // reported as null.
                    words[position]
                } catch (e: Throwable) {
                    null
                }
                reportWordStudy(word)

                // 非会员翻到第3页且不是小结页时提示开通会员
                if (!UserController.isVip() && position == 2) {
                    if (pagerAdapter?.data?.get(position)?.studyType() != "WORD_RECITE_SUMMARY_PAGE") {
                        DialogUtil.showVipDialog(
                            this@WordMultipleChoicesActivityForEnToEn,
                            getString(R.string.function_non_vip_hint),
                            source = "英语背词"
                        )
                    }
                }
            }
        }
    }

}
