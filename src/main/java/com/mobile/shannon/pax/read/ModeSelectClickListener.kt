/*
 * Item-click handler for a word review mode list: the tapped row's id becomes the adapter's
 * selectedType and is also written into a shared reference that the caller reads later, then the
 * list is redrawn.
 */
package com.mobile.shannon.pax.read

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.study.word.wordrecite.WordReviewModeAdapter
import kotlin.jvm.internal.Ref

class ModeSelectClickListener(
  val adapter: WordReviewModeAdapter,
  val selectedModeIdRef: Ref.ObjectRef<String>,
  val mode: Int
) : BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    when (mode) {
      0 -> {
        this.adapter.selectedType = this.adapter.data[position].id
        selectedModeIdRef.element = this.adapter.data[position].id
        // notifyDataSetChanged rebinds every row, so the newly chosen row and the one chosen
        // before can both reflect the new selectedType.
        this.adapter.notifyDataSetChanged()
      }
      else -> {
        this.adapter.selectedType = this.adapter.data[position].id
        selectedModeIdRef.element = this.adapter.data[position].id
        this.adapter.notifyDataSetChanged()
      }
    }
  }
}
