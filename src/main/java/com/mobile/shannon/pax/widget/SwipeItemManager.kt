package com.mobile.shannon.pax.widget

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout

/** An adapter whose rows hold a SwipeLayout names that layout's id. */
interface SwipeLayoutIdProvider {
    fun getSwipeLayoutId(): Int
}

/**
 * Keeps at most one row of a list swiped open: the row at openPosition. Rows are recycled, so each
 * layout carries listeners that know the position it shows now.
 */
open class SwipeItemManager(val adapter: Any?) {

    var openPosition = -1

    val shownLayouts = mutableSetOf<SwipeLayout>()

    /** Closes every other row when one opens. */
    fun onLayoutOpen(layout: SwipeLayout) {
        for (other in shownLayouts) {
            if (other !== layout) {
                other.close()
            }
        }
    }

    class SwipePositionListener(private val manager: SwipeItemManager, var position: Int) : SimpleSwipeListener() {
        override fun onOpen(layout: SwipeLayout) {
            manager.openPosition = position
        }

        override fun onClose(layout: SwipeLayout) {
            if (manager.openPosition == position) {
                manager.openPosition = -1
            }
        }
    }

    /** A recycled layout shows the state of the position it is bound to. */
    class LayoutPositionListener(private val manager: SwipeItemManager, var position: Int) : SwipeLayout.OnLayout {
        override fun onLayout(v: SwipeLayout) {
            if (manager.openPosition == position) {
                v.open(false, false)
            } else {
                v.close(false, false)
            }
        }
    }

    class ListenerTag(val swipeListener: SwipePositionListener, val layoutListener: LayoutPositionListener)
}

class RecyclerSwipeItemManager(adapter: Any?) : SwipeItemManager(adapter)
