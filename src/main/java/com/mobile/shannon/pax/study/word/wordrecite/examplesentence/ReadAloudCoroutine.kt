/*
 * Plays a sentence's audio by waiting 200 ms and then tapping the audio icon on the pager page at
 * the given position.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import kotlinx.coroutines.delay

internal suspend fun ReadAloudCoroutine(activity: WordExampleSentenceActivity, position: Int) {
    delay(200)
    val rvField = activity.findViewById<ViewPager2>(R.id.mExampleSentenceViewPager).getChildAt(0)
    // ViewPager2's first child is its inner RecyclerView. If the page is not laid out,
    // findViewByPosition returns null and no click happens.
    if (rvField is RecyclerView) {
        rvField.layoutManager?.findViewByPosition(position)?.findViewById<View>(R.id.mAudioIv)?.performClick()
    }
}
