package com.mobile.shannon.pax.discover.thought

import android.view.View
import com.mobile.shannon.pax.entity.read.ReadMark

/**
 * A featured thought's avatar (0) and name (1) open the writer's page; its source (2) opens what
 * it was written on.
 */
class ThoughtClickListener(
    private val adapter: DiscoverThoughtAdapter,
    private val mark: ReadMark,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> DiscoverThoughtAdapter.openUserPage(adapter, mark)
            1 -> DiscoverThoughtAdapter.openUserPageFromName(adapter, mark)
            else -> DiscoverThoughtAdapter.loadMarkDetail(adapter, mark)
        }
    }
}
