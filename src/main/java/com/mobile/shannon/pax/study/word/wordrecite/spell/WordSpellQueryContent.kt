/*
 * Loads translations for the activity's word list and puts them into the spelling pager. A loading
 * dialog stays up until the request ends. On success the results are ordered to follow the word
 * list, and non-VIP users on an unfinished group get at most three. The first load builds the
 * adapter and wires its page, retry and completion callbacks; later loads reset and refill the
 * existing adapter.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 查询单词内容(分组填空)
suspend fun WordSpellActivity.queryContent() {
    DialogUtil.showLoading(this)
    when (val result = WordBookController.queryWordsByPatch(words, null)) {
        is Result.Success -> {
            val queryWords = arrayListOf<WordTranslation?>().apply {
                // Keeps the order of words rather than the response order. Words with no match add
                // null, which filterNotNull drops.
                words.forEach { word -> add(result.data.find { it.word == word }) }
            }.filterNotNull()

            // Example: five found words, non-VIP user, group not finished gives the first three. A
            // VIP user, or a finished group, gets all five.
            val queryWordsP = if (!UserController.isVip() && queryWords.size > 3 && !isFinished()) {
                queryWords.take(3)
            } else {
                queryWords
            }

            if (pagerAdapter == null) {
                pagerAdapter = WordSpellPagerAdapter(queryWordsP).apply {
                    wordBookId = wordTableId
                    groupIndex = currentRecitePos
                    finished = isFinished()
                    onPageSelected = { pos ->
                        try {
                            findViewById<ViewPager2>(R.id.mSpellViewPager).setCurrentItem(
                                if (pos >= 0) pos else data.size - 1,
                                false
                            )
                            // Reads aloud only when the pager actually sits on pos. After a
                            // negative pos it sits on the last page, so the check fails and
                            // nothing plays.
                            if (pos == findViewById<ViewPager2>(R.id.mSpellViewPager).currentItem) {
                                this@queryContent.launch(Dispatchers.Main) {
                                    readAloud(pos)
                                }
                            }
                        } catch (ignore: Throwable) {

                        }
                    }

                    // Retry clears all typed inputs, rebinds every page and returns to the first
                    // page without animation.
                    onRetryCallback = {
                        spellInputs.clear()
                        notifyDataSetChanged()
                        findViewById<ViewPager2>(R.id.mSpellViewPager).setCurrentItem(0, false)
                    }

                    onCompleteCallback = {
                        showNextGroupDialog()
                    }
                }
                findViewById<ViewPager2>(R.id.mSpellViewPager).adapter = pagerAdapter
            } else {
                pagerAdapter?.apply {
                    // Inputs from the previous group are cleared along with the data, so
                    // checkCompletion starts counting from zero.
                    data.clear()
                    spellInputs.clear()
                    setNewData(queryWordsP)
                    scrollToFirstPage()
                }
            }

            DialogUtil.dismissLoading()
        }
        else -> DialogUtil.dismissLoading()
    }
}
