package com.mobile.shannon.pax.study.word.wordrecite.base

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

/**
 * Forwards a click to another view in the same holder, so that view's own click handling runs for
 * both.
 */
class WordReciteHelperClickListener(
    private val helper: BaseViewHolder,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            // 0: forward to the "again" button, any other value: forward to the root layout
            0 -> helper.getView<TextView>(R.id.mAgainBtn).performClick()
            else -> helper.getView<View>(R.id.mRootLayout).performClick()
        }
    }
}
