package com.mobile.shannon.pax.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same space: top above it, leftRight on both sides and bottom below it, in
 * pixels.
 */
class DiscoverLeftRightSpaceItemDecoration(private val top: Int, private val leftRight: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(leftRight, top, leftRight, bottom)
    }
}
