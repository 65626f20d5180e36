/*
 * Adds swipe-to-reveal rows to a quick adapter. A lazily created RecyclerSwipeItemManager tracks
 * the open row and every swipe layout bound so far. bindSwipeLayout is called for each bound row:
 * it wires a layout the first time it is seen, refreshes positions on reuse, and reports openings
 * to the manager. closeAll resets the open position and closes every tracked layout.
 */
package com.mobile.shannon.pax.widget

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout

abstract class BaseSwipeRecyclerAdapter<T, VH : BaseViewHolder>(layoutResId: Int, data: List<T>?) : BaseQuickAdapter<T, VH>(layoutResId, data), SwipeLayoutIdProvider  {

    /**
     * Lazy, so the manager is built on the first read of value and then reused.
     */
    val swipeState = lazy { RecyclerSwipeItemManager(this@BaseSwipeRecyclerAdapter) }

    /**
     * One listener shared by all rows; only onOpen acts, passing the opened layout to the manager.
     */
    private val openSwipeListener = object : SwipeLayout.SwipeListener {
        override fun onStartOpen(layout: SwipeLayout) {}
        override fun onOpen(layout: SwipeLayout) {
            swipeState.value!!.onLayoutOpen(layout)
        }
        override fun onStartClose(layout: SwipeLayout) {}
        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {}
        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {}
        override fun onClose(layout: SwipeLayout) {}
    }

    fun closeAll () {
        val manager: SwipeItemManager = swipeState.value!!
        // -1 means no row is open.
        manager.openPosition = -1
        for (layout in manager.shownLayouts) {
            layout.close(true, true)
        }
    }

    fun bindSwipeLayout(view: View, position: Int, swipeLayout: SwipeLayout) {
        // The id comes from the manager's adapter read as a SwipeLayoutIdProvider. With no adapter
        // it is -1, which findViewById never matches, so the lookup below throws.
        val layoutId = (swipeState.value!!.adapter as SwipeLayoutIdProvider?)?.getSwipeLayoutId() ?: -1
        val layoutListener = SwipeItemManager.LayoutPositionListener(swipeState.value!!, position)
        val targetLayout = view.findViewById<SwipeLayout>(layoutId) ?: throw IllegalStateException("can not find SwipeLayout in target view")
        // The tag stored under the layout id marks a layout that is already wired. Only untagged
        // layouts get new position listeners and join shownLayouts, so each view is tracked once.
        if (targetLayout.getTag(layoutId) == null) {
            val swipeListener = SwipeItemManager.SwipePositionListener(swipeState.value!!, position)
            targetLayout.addSwipeListener(swipeListener)
            targetLayout.addOnLayoutListener(layoutListener)
            val tag = SwipeItemManager.ListenerTag(swipeListener, layoutListener)
            targetLayout.setTag(layoutId, tag)
            swipeState.value!!.shownLayouts.add(targetLayout)
        } else {
            // A recycled layout already carries its listeners; only their position is updated
            val tag = targetLayout.getTag(layoutId) as SwipeItemManager.ListenerTag
            (tag.layoutListener).position = position
            (tag.swipeListener).position = position
        }
        // Unlike the tagged listeners above, this one is re-added on every bind after its earlier copy is removed.
        swipeLayout.removeSwipeListener(openSwipeListener)
        swipeLayout.addSwipeListener(openSwipeListener)
    }
}
