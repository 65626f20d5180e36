/*
 * Simulates a tap on the holder's root container view, which runs whatever click listener that
 * view currently has.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class RootContainerClickLambda(private val holder: BaseViewHolder) : () -> Unit {
  override fun invoke() {
    holder.getView<ViewGroup>(R.id.mRootContainer).performClick()
  }
}
