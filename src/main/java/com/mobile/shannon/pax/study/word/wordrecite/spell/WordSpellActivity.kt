/*
 * Spelling-mode word recite screen built on WordReciteBaseActivity, paging through
 * WordSpellPagerAdapter items in a horizontal ViewPager2. Selecting a page reads it aloud and
 * reports the word at that index. For non-VIP users it may also show a membership dialog once, on
 * the third page. loadData appends a summary item when none exists and jumps to the last page.
 * EventBus handlers reload content on account change, rebind pages of words whose mastery changed,
 * and advance one page when a card reports "mastered".
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.event.MasterWordChangeEvent
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拼写背单词页面
 */
class WordSpellActivity : WordReciteBaseActivity() {

    /** Event Handlers **/

    @Subscribe
    fun onChangeAccount(event: UserInfoUpdateEvent) {
        // With no threadMode this runs on the posting thread; initData only launches the query
        // coroutine.
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterWordChangeEvent(event: MasterWordChangeEvent) {
        event.words.forEach { word ->
            val position = pagerAdapter?.data?.indexOfFirst { it.itemType == 0 && it.studyWord() == word } ?: -1
            // Only pages other than the one on screen are rebound.
            if (position != mViewPager.currentItem) {
                pagerAdapter?.notifyItemChanged(position)
            }
        }
        pagerAdapter?.wordListTagLayout?.adapter?.notifyDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOnWordCardButtonClickEvent(event: OnWordCardButtonClickEvent) {
        if (event.type == "mastered") {
            // Jumps without animation; ViewPager2 clamps an index past the last page.
            mViewPager.setCurrentItem(mViewPager.currentItem + 1, false)
        }
    }

    companion object {
        /** Constants **/

        const val initialPosition = 0
    }

    /** Widgets **/

    val mViewPager: ViewPager2 by lazy { getCachedView(R.id.mSpellViewPager) as ViewPager2 }
    override fun getViewPager() = mViewPager

    override fun getPageName(): String = "背词拼写题页"

    override fun getStudyType(): String = "word_spell"

    /** Components **/

    /** 拼写背词页面 Adapter **/
    var pagerAdapter: WordSpellPagerAdapter? = null

    /** Util Objects **/

    /** 页面变更回调函数 **/
    private val mPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@WordSpellActivity.launch(Dispatchers.Main) {
                    this@WordSpellActivity.readAloud(position)
                }

                // An index outside words, such as the summary page after the last word, yields
                // null instead of throwing.
                val word = try {
                    words[position]
                } catch (e: Throwable) {
                    null
                }
                reportWordStudy(word)

                // For example, a non-VIP user reaching position 2 on a word page sees the dialog,
                // but on the summary page or a later visit nothing is shown.
                if (!UserController.isVip() && position == 2 && (pagerAdapter?.data?.get(position)?.studyType() != "WORD_RECITE_SUMMARY_PAGE") && !isHintShown()) {
                    DialogUtil.showMembershipUpgradeDialog(this@WordSpellActivity, getString(R.string.word_spell_non_vip_hint), from = "英语背词")
                    hintShown = true
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_word_spell

    override fun initData() {
        launch {
            queryContent()
        }
    }

    override fun initViews() {
        super.initViews()

        mViewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            registerOnPageChangeCallback(mPageChangeCallback)
        }
    }

    override fun loadData() {
        pagerAdapter?.apply {
            // 自动添加总结页面
            if (data.all { it.itemType != 1 }) {
                addData(WordStudySummary())
            }

            // data.size is one past the last index, so ViewPager2 clamps to the final page; with 5
            // words plus the summary it lands on index 5.
            mViewPager.setCurrentItem(data.size, false)
        }
    }

    val viewCache = LinkedHashMap<Int, View>()

    /** Whether the membership hint was shown on this screen already. */
    private var hintShown = false

    fun isHintShown() = hintShown

    /** An Ebbinghaus review goes over words already learnt, so its group counts as finished. */
    fun isFinished() = isEbbinghausReview

    fun getCachedView(resId: Int): View? {
        var view = viewCache[resId]
        // Misses are not cached, so a view absent now is looked up again on the next call.
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            } else {
                return null
            }
        }
        return view
    }
}
