/*
 * Shows a received number as plain text in the power field of the given row.
 */
package com.mobile.shannon.pax.user.my

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class PowerTextCallback(private val helper: BaseViewHolder) : (Int) -> Unit{

  override fun invoke(it : Int) {
    helper.setText(R.id.mPitayaPowerTv, "$it")
  }
}
