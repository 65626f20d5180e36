/*
 * getItemOffsets reserves the divider's intrinsic height below each item, and onDraw paints the
 * divider into that gap; both use isLast, so the last item gets neither space nor line. drawable
 * is another name for divider.
 */
package com.mobile.shannon.pax.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider between the items of a vertical list, and none below the last one. Without a
 * divider it draws nothing.
 */
class MiddleDividerItemDecoration(@Suppress("UNUSED_PARAMETER") context: Context?) : RecyclerView.ItemDecoration() {

    var divider: Drawable? = null

    var drawable: Drawable?
        get() = divider
        set(value) {
            divider = value
        }

    /**
     * In a list of 5 items position 4 is last; a child with no adapter position is treated the
     * same way and gets no divider.
     */
    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position == RecyclerView.NO_POSITION || position == (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider
        if (d == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, d.intrinsicHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) {
                continue
            }
            // The line starts under the child's bottom margin and runs between the list's left and
            // right padding.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            d.setBounds(left, top, right, top + d.intrinsicHeight)
            d.draw(c)
        }
    }
}
