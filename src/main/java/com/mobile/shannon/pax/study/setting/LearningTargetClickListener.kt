package com.mobile.shannon.pax.study.setting

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper

/**
 * Mode 0 saves through TargetValueInputListener; any other mode uses TargetAddInputListener. The
 * dialog is prefilled with the item's current target.
 */
class LearningTargetClickListener(val mode: Int, val adapter: LearningTargetDragSortAdapter, val activity: LearningTargetSettingActivity) : BaseQuickAdapter.OnItemClickListener {
  /**
   * Items are read from the constructor's adapter, not the one passed in, so position must index
   * that adapter's data.
   */
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Both modes open the same goal input dialog; only the callback that receives the value differs
    when (mode) {
      0 -> WordReciteHelper.showHorizontalWheelPicker(activity,
          activity.getString(R.string.adjust_goal) + ":${this.adapter.data[position].getTargetDescTextPrefix()}",
          activity.getString(R.string.set_learning_target_hint), null,
          this.adapter.data[position].target.toString(),
          LearningTargetSettingActivity.TargetValueInputListener(position, this.adapter, activity))
      else -> WordReciteHelper.showHorizontalWheelPicker(activity,
          activity.getString(R.string.adjust_goal) + ":${this.adapter.data[position].getTargetDescTextPrefix()}",
          activity.getString(R.string.set_learning_target_hint), null,
          this.adapter.data[position].target.toString(),
          LearningTargetSettingActivity.TargetAddInputListener(position, this.adapter, activity))
    }
  }
}
