/*
 * Binds integers to day-number cells. Non-negative values are drawn as text in the reading font;
 * negative values leave the cell blank.
 */
package com.mobile.shannon.pax.study.statistics

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.appearance.ReadFontUtils

class StudyDaysNumberAdapter(list: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_study_days_num, list) {
  override fun convert(helper: BaseViewHolder, item: Int) {
    // Negative items are shown blank.
    if (item >= 0) {
      val view = helper.getView<TextView>(R.id.mTv)
      ReadFontUtils.applyReadFont(view, true)
      view.text = item.toString()
    } else {
      // The text is cleared explicitly so that a recycled holder does not keep an earlier number.
      helper.getView<TextView>(R.id.mTv).text = ""
    }
  }
}
