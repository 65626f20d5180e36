/*
 * Gives a RecyclerView smooth scrolls that stop with the target item's top a fixed 60 dp below the
 * top of the visible area. Each smoothScrollToPosition call builds a fresh MarginTopSmoothScroller
 * carrying that margin. When the target appears, onTargetFound stores a speed tier from its
 * distance, and calculateSpeedPerPixel multiplies the base time per pixel by it, using the same
 * thresholds as CenterLinearLayoutManager.
 */
package com.mobile.shannon.pax.media.audioplay

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import kotlin.math.abs

class MarginTopLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * 60 dp converted to pixels once per layout manager and handed to every scroller it creates.
     */
    private val marginTop: Int = SizeUtils.dp2px(60f)
    /**
     * recyclerView is non-null here, so unlike the centring manager there is no null check.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        recyclerView.run {
            val marginTopSmoothScroller = MarginTopSmoothScroller(context, marginTop)
            marginTopSmoothScroller.targetPosition = position
            // Any Throwable from starting the scroll is only logged, so the list stays where it is
            // instead of crashing.
            try {
                startSmoothScroll(marginTopSmoothScroller)
            } catch (e: Throwable) {
                Log.e("pitaya", "MarginTopLinearLayoutManager smoothScrollToPosition error.")
            }
        }
    }

    class MarginTopSmoothScroller(context: Context?, private val marginTop: Int) : LinearSmoothScroller(context) {

        /**
         * Captured when the scroller is built, so thresholds follow the screen height at the time
         * of each scroll request.
         */
        private var screenHeight: Int = ScreenUtils.getScreenHeight()
        private var halfScreenHeight = screenHeight / 2
        private var quarterScreenHeight = screenHeight / 4

        private var targetTier = 0

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Only the tops are aligned: for a box 0..1000, a view starting at 400 and a 180 px
            // margin, 0 - 400 + 180 = -220, so the view moves up 220 px and its top lands at 180.
            return boxStart - viewStart + marginTop
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return when (targetTier) {
                0 -> {
                    super.calculateSpeedPerPixel(displayMetrics)
                }
                1 -> {
                    super.calculateSpeedPerPixel(displayMetrics) * 5
                }
                2 -> {
                    super.calculateSpeedPerPixel(displayMetrics) * 10
                }
                3 -> {
                    super.calculateSpeedPerPixel(displayMetrics) * 20
                }
                else -> {
                    super.calculateSpeedPerPixel(displayMetrics)
                }
            }
        }

        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            // Measured with the margin-top rule above, so the tier reflects the distance to the
            // offset position rather than to plain visibility.
            val distance = abs(calculateDyToMakeVisible(targetView, verticalSnapPreference))
            // With a 2000 px screen: 1..500 is tier 3, 501..1000 tier 2, 1001..2000 tier 1, above
            // 2000 tier 0; a distance of 0 falls to the Int.MIN_VALUE branch and gets tier 1.
            targetTier = when (distance) {
                in 1..quarterScreenHeight -> {
                    3
                }
                in quarterScreenHeight + 1..halfScreenHeight -> {
                    2
                }
                in halfScreenHeight + 1..screenHeight -> {
                    1
                }
                in Int.MIN_VALUE..screenHeight -> {
                    1
                }
                else -> 0
            }
            super.onTargetFound(targetView, state, action)
        }
    }
}
