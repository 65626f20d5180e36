/*
 * Shows the current recitation group as a horizontal ViewPager2 of word cards. It loads
 * translations for the inherited word list and adds a summary page at the end. On each page change
 * it plays the card's audio after a short delay and reports the word as studied. Event-bus
 * subscribers refresh cards when words are mastered elsewhere and handle delete and mastered
 * clicks from the cards. Later calls to initData reuse the existing adapter, so the callbacks and
 * book settings are set only when it is first created.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.dictionary.WordStudySummary
import com.mobile.shannon.pax.entity.event.MasterWordChangeEvent
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 卡片背词页
 */
class WordCardActivity : WordReciteBaseActivity() {

    override fun getPageName() = "卡片背词页"

    override fun getStudyType() = "word_card"

    override fun getLayoutId() = R.layout.activity_word_card

    /**
     * The JvmName rename keeps this property's generated getter from clashing on the JVM with the
     * overridden getViewPager().
     */
    @get:JvmName("viewPagerLazy")
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.mWordCardViewPager) }

    override fun getViewPager() = viewPager

    private var wordCardPagerAdapter: WordCardPagerAdapter? = null

    override fun initViews() {
        super.initViews()
        viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // This is the first access to the lazy callback, so the callback is created here.
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Playback runs in a separate coroutine, so the study report below runs at once,
                // not after the delay.
                launch(Dispatchers.Main) {
                    // The delay lets the selected page be laid out first. If the page is still not
                    // attached, findViewByPosition returns null and nothing plays.
                    delay(200)
                    // When translations are shown, the audio icon in the first row of the card's
                    // translation list is clicked. Otherwise the card's own audio icon is clicked.
                    if (FeatureFlags.wordListShowTranslation) {
                        // ViewPager2's first child is its internal RecyclerView. The type check
                        // skips playback if it is not.
                        val recyclerView = viewPager.getChildAt(0)
                        if (recyclerView is RecyclerView) {
                            recyclerView.layoutManager?.findViewByPosition(position)?.run {
                                findViewById<RecyclerView>(R.id.mTranslateList)?.layoutManager?.findViewByPosition(
                                    0
                                )?.run {
                                    findViewById<View>(R.id.mPhoneticAudioIv)?.performClick()
                                }
                            }
                        }
                    } else {
                        val recyclerView = viewPager.getChildAt(0)
                        if (recyclerView is RecyclerView) {
                            recyclerView.layoutManager?.findViewByPosition(position)?.run {
                                findViewById<View>(R.id.mAudioIv)?.performClick()
                            }
                        }
                    }
                }
                // record
                reportWordStudy(words.runCatching { get(position) }.getOrNull())
            }
        }
    }

    /**
     * Intentionally empty: all loading happens in initData.
     */
    override fun loadData() {
    }

    override fun initData() {
        launch {
            DialogUtil.showLoading(this@WordCardActivity)
            // word translations
            val wordTranslations =
                WordBookController.queryWordsByPatch(words, null).let { result ->
                    if (result is Result.Success) {
                        // Matches are reordered to follow words. Words with no match are dropped,
                        // and a word listed twice gets its first match twice.
                        val wordStudies = arrayListOf<WordStudy>()
                        words.forEach { word ->
                            result.data.firstOrNull { it.word == word }?.let {
                                wordStudies.add(it)
                            }
                        }
                        wordStudies
                    } else {
                        // On failure the pager keeps its previous data, or has no adapter on the
                        // first load.
                        DialogUtil.dismissLoading()
                        return@launch
                    }
                }
            val splicedWordTranslations = arrayListOf<WordStudy>()
            splicedWordTranslations.addAll(wordTranslations)
            // The summary page is added only when at least one card exists, so an empty result
            // gives an empty pager, not a lone summary.
            if (wordTranslations.isNotEmpty()) {
                splicedWordTranslations.add(WordStudySummary())
            }
            wordCardPagerAdapter?.run {
                data.clear()
                setNewData(splicedWordTranslations)
                scrollToFirstPage()
            } ?: run {
                // On the first load the adapter is created and wired up. Retry jumps to page 0
                // without animation, and complete shows the next-group dialog.
                wordCardPagerAdapter = WordCardPagerAdapter(splicedWordTranslations).apply {
                    wordBookId = wordTableId
                    groupIndex = currentRecitePos
                    showRemoveBtn = wordTableId == 0
                    onRetryCallback = {
                        viewPager.setCurrentItem(0, false)
                    }
                    onCompleteCallback = {
                        showNextGroupDialog()
                    }
                }
                viewPager.adapter = wordCardPagerAdapter
            }
            DialogUtil.dismissLoading()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterWordChangeEvent(event: MasterWordChangeEvent) {
        event.words.forEach { word ->
            val index = wordCardPagerAdapter?.data?.indexOfFirst { it.itemType == 0 && it.studyWord() == word } ?: -1
            if (index != -1 && index != viewPager.currentItem) {
                wordCardPagerAdapter?.notifyItemChanged(index)
            }
        }
        wordCardPagerAdapter?.wordListTagLayout?.adapter?.notifyDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOnWordCardButtonClickEvent(event: OnWordCardButtonClickEvent) {
        when (event.type) {
            "delete" -> {
                wordCardPagerAdapter?.apply {
                    // Removing a card shifts later pages down by one. For example, after deleting
                    // index 2 of 5, the next card sits at 2, and the jump to 3 and back reselects
                    // it, firing onPageSelected. runCatching discards any exception from either
                    // call.
                    this.data.removeAll { it.itemType == 0 && it.studyWord() == event.word }
                    this.notifyDataSetChanged()
                    runCatching {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, false)
                        viewPager.setCurrentItem(viewPager.currentItem - 1, false)
                    }
                }
            }

            "mastered" -> {
                // ViewPager2 clamps the index to the last page, so on the last card this leaves
                // the pager where it is.
                viewPager.setCurrentItem(viewPager.currentItem + 1, false)
            }
        }
    }
}
