/*
 * Fills one blank with the chosen answer, redraws the content view, stores the answer at
 * clozeIndex and saves the input.
 */
package com.mobile.shannon.pax.study.examination.cloze

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

/**
 * Writes the chosen answer into the cloze blank and saves the input.
 */
class ClozeSegmentReplaceCallback(
  private val activity: BankedClozeActivity,
  private val startIndex: Int,
  private val endIndex: Int,
  private val clozeIndex: Int
) : (String) -> Unit {   // 传入的内容
  override fun invoke(content: String) {
    // The range is applied to mCurrentContent as it stands now, and the answer is wrapped in
    // underscores, so "ab" becomes "__ab__".
    activity.mCurrentContent = activity.mCurrentContent.replaceRange(startIndex, endIndex, "__${content}__").toString()
    activity.findViewById<GetWordTextView>(R.id.mContentTv).text = activity.mCurrentContent
    activity.mMyAnswers[clozeIndex] = content
    activity.saveInput()
  }
}
