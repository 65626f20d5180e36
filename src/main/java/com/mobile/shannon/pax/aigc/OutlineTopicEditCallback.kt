package com.mobile.shannon.pax.aigc

import com.chad.library.adapter.base.BaseViewHolder
import kotlin.jvm.internal.Lambda

/**
 * Stores the edited topic at the holder's position and refreshes the list.
 */
class OutlineTopicEditCallback(
    private val adapter: OutlineTopicAdapter,
    private val holder: BaseViewHolder
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(result: String): Unit {
        adapter.showRequired = false
        // layoutPosition is read when the edit finishes, so it must still be inside data.
        adapter.data[holder.layoutPosition] = result
        // The whole list is refreshed so that clearing showRequired reaches every row.
        adapter.notifyDataSetChanged()
    }
}
