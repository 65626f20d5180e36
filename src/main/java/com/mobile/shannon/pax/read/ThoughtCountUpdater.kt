/*
 * A callback that takes a ReadMark but ignores it, setting the label to the adapter's current item
 * count followed by the thought suffix. For example, four items give "4" and then the suffix.
 */
package com.mobile.shannon.pax.read

import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter

/**
 * Refreshes the "thought count" label from the current adapter data size.
 */
class ThoughtCountUpdater(
    private val mThoughtCountTv: TextView,
    private val adapter: OpenThoughtListAdapter,
    private val context: android.content.Context,
) : (ReadMark) -> Unit {
    override fun invoke(mark: ReadMark) {
        mThoughtCountTv.text = adapter.data.size.toString() + context.getString(R.string.thought_suffix)
    }
}
