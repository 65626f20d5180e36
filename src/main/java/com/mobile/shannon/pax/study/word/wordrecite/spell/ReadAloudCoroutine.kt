/*
 * Plays the pronunciation for the spelling card at a pager position by simulating a click on one
 * of its audio views. It waits briefly, then reads the eye button's tag to pick which audio view
 * to click.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import kotlinx.coroutines.delay

suspend fun WordSpellActivity.readAloud(currentPosition: Int) {
    // Waits 200 ms before looking up views; if the card is not laid out yet, the safe-call chain
    // yields null and nothing plays.
    delay(200)
    // Only a tag equal to Boolean true counts as shown; a null or absent tag selects the plain
    // audio button.
    val isShowAnswer = (getViewPager().getChildAt(0) as? RecyclerView)?.layoutManager?.findViewByPosition(
        currentPosition
    )?.findViewById<View>(R.id.mEyeBtn)?.tag == true
    if (isShowAnswer) {
        (getViewPager().getChildAt(0) as? RecyclerView)?.layoutManager?.findViewByPosition(
            currentPosition
        )?.findViewById<RecyclerView>(R.id.mTranslateList)
            ?.layoutManager?.findViewByPosition(0)
            ?.findViewById<View>(R.id.mPhoneticAudioIv)?.performClick()
    } else {
        (getViewPager().getChildAt(0) as? RecyclerView)?.layoutManager?.findViewByPosition(
            currentPosition
        )?.findViewById<View>(R.id.mAudioBtn)?.performClick()
    }
}
