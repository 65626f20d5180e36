package com.mobile.shannon.pax.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a horizontal list: left and right of every item, with firstLeft before the
 * first item and lastRight after the last one instead, in pixels.
 */
class LeftRightSpaceItemDecoration(private val left: Int, private val right: Int, private val firstLeft: Int, private val lastRight: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(if (position == 0) firstLeft else left, 0, if (position == last) lastRight else right, 0)
    }
}
