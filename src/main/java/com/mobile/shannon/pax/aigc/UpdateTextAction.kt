/*
 * A text callback that stores non-blank input as the condition's result and shows it in the row's
 * mTextTv. Blank input leaves both unchanged.
 */
package com.mobile.shannon.pax.aigc

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

internal class UpdateTextAction(private val condition: ConditionData, private val holder: BaseViewHolder) : (String) -> Unit {
    override fun invoke(text: String) {
        if (text.isNotBlank()) {
            condition.result = text
            holder.getView<TextView>(R.id.mTextTv).text = text
        }
    }
}
