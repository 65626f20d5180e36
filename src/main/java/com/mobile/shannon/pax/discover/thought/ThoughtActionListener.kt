/*
 * Sends a click on a featured thought's action button to DiscoverThoughtAdapter, choosing the
 * handler by kind and passing the mark, adapter and holder through unchanged.
 */
package com.mobile.shannon.pax.discover.thought

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.read.ReadMark

/**
 * Like (0) and reply (1) on a featured thought.
 */
class ThoughtActionListener(
    private val mark: ReadMark,
    private val adapter: DiscoverThoughtAdapter,
    private val holder: BaseViewHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 0, not only 1, goes to the reply handler.
        when (kind) {
            0 -> DiscoverThoughtAdapter.toggleLike(mark, adapter, holder)
            else -> DiscoverThoughtAdapter.onReplyClick(mark, adapter, holder)
        }
    }
}
