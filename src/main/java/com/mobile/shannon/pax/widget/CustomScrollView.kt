/*
 * Extends ScrollView with a slow animated vertical scroll and no focus-driven scrolling.
 * smoothScrollToY starts the Scroller. Each later draw pass calls computeScroll, which applies the
 * Scroller's position and requests another pass until the animation ends.
 */
package com.mobile.shannon.pax.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.Scroller

class CustomScrollView : ScrollView {

    private val scroller: Scroller

    constructor(context: Context?) : super(context) {
        scroller = Scroller(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        scroller = Scroller(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scroller = Scroller(context)
    }

    // Never auto-scroll to bring a focused child on screen
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        return 0
    }

    fun smoothScrollToY(y: Int) {
        // Deltas are target minus current: from scrollY 200 to y 500 gives dy 300, and dx brings x
        // back to 0, over 3000 ms.
        scroller.startScroll(scrollX, scrollY, 0 - scrollX, y - scrollY, 3000)
        invalidate()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
        super.computeScroll()
    }
}
