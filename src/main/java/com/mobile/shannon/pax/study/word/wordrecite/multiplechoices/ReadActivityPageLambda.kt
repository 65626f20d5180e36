/*
 * Moves the activity's choice pager to a page without animation. A negative position goes to the
 * last index of the shared list, read through the ref at call time. runCatching swallows any
 * failure, such as a missing view.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import kotlin.jvm.internal.Ref

class ReadActivityPageLambda(
  private val activity: WordMultipleChoicesActivityForRead,
  private val mMultipleChoicesList: Ref.ObjectRef<MutableList<WordStudy>>
) : (Int) -> Unit {
  override fun invoke(position: Int) {
    runCatching {
      activity.findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager).setCurrentItem(
        if (position < 0) {
          mMultipleChoicesList.element.size - 1
        } else position, false
      )
    }
  }
}
