package com.mobile.shannon.pax.study.statistics

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.appearance.ReadFontUtils

class StudyDaysNumberAdapter(list: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_study_days_num, list) {
  override fun convert(helper: BaseViewHolder, item: Int) {
    // Negative items skip binding, so the TextView keeps whatever text it already had.
    if (item >= 0) {
      val view = helper.getView<TextView>(R.id.mTv)
      ReadFontUtils.applyReadFont(view, true)
      view.text = item.toString()
    }
  }
}
