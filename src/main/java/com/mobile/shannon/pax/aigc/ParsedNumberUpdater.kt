/*
 * Turns typed text into the adapter's output count and echoes the stored count back into the row's
 * number view.
 */
package com.mobile.shannon.pax.aigc

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class ParsedNumberUpdater(private val adapter: AIGenerateAdapter, private val holder: BaseViewHolder) : Function1<String, Unit> {
    override fun invoke(s: String) {
        // Unparsable text falls back to 1: "3" gives 3, while "", "abc" or a value beyond Int
        // range give 1. "-2" parses and is kept as is.
        runCatching { s.toInt() }.onSuccess { adapter.outputCount = it }.onFailure { adapter.outputCount = 1 }
        holder.getView<TextView>(R.id.mNumTv).text = "${adapter.outputCount}"
    }
}
