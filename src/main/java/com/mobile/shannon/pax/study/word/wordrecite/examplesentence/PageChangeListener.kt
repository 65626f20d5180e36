/*
 * On every page selection in the pager, launches ReadAloudCoroutine on the main dispatcher with
 * the position, then reports the word at that position to the activity.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import androidx.viewpager2.widget.ViewPager2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PageChangeListener(private val activity: WordExampleSentenceActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.launch(Dispatchers.Main) { ReadAloudCoroutine(activity, position) }

        activity.reportWordStudy(
            try {
                // If the lookup throws for any reason, such as an index outside words, null is
                // reported instead.
                activity.words[position]
            } catch (ignore: Throwable) {
                null
            }
        )
    }
}
