package com.mobile.shannon.pax.chat

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch on the view it is set on, so that touches on a floating dialog's
 * background do not reach what lies under it. Level 1 blocks all touches; level 0 lets them pass.
 */
class TouchBlockListener(private val level: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = level > 0
}
