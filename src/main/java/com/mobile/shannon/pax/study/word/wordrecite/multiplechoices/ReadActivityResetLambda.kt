package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R

/**
 * Clears every stored selection and revealed result through the adapter, then returns the
 * activity's pager to the first page without animation.
 */
class ReadActivityResetLambda(
  private val activity: WordMultipleChoicesActivityForRead,
  private val adapter: WordMultipleChoicesPagerAdapter
) : () -> Unit {
  override fun invoke() {
    adapter.resetAllChoices()
    activity.findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).setCurrentItem(0, false)
  }
}
