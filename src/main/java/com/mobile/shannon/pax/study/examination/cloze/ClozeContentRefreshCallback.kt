package com.mobile.shannon.pax.study.examination.cloze

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

/**
 * Clears the selected spans of the content view.
 */
class ClozeContentRefreshCallback(private val activity: BankedClozeActivity) : () -> Unit {
  /**
   * Only the selection is cleared; the text and answers stay unchanged.
   */
  override fun invoke() {
    activity.findViewById<GetWordTextView>(R.id.mContentTv).clearSelectedSpans()
  }
}
