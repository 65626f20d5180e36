/*
 * Adds a LinearLayoutManager that carries a custom smooth scroller. The scroller places the
 * target's top edge at a fixed pixel offset from the list's top. Once the target view is found, it
 * slows the scroll more the closer the target is, sizing its bands from the screen height.
 */
package com.mobile.shannon.pax.read.bookread

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.abs

class BookLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context?) : super(context)
    /**
     * Four-argument constructor matching LinearLayoutManager's XML-inflation signature, so the
     * manager can be declared in a layout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    /**
     * offset is added to every alignment, so a positive offset stops the target that many pixels
     * further down.
     */
    class OffsetSmoothScroller(
        context: Context,
        val offset: Int
    ) :
        LinearSmoothScroller(context) {

        var speedLevel = 0

        // Bands come from the full screen height, not the RecyclerView's height; with a 2000 px
        // screen, quarter = 500 and half = 1000.
        val viewportSize = ScreenUtils.getScreenHeight()

        val halfViewportSize = viewportSize / 2

        val quarterViewportSize = viewportSize / 4

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Ignores snapPreference and the view's end: the target's start is always aligned to
            // the box start plus offset, e.g. boxStart 0, viewStart 900, offset 40 gives 940.
            return (boxStart - viewStart + offset)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The base value is time per pixel, so a larger factor means a slower scroll: level 0
            // runs at 0.3x the base time and level 3 at 20x.
            return when (speedLevel) {
                0 -> super.calculateSpeedPerPixel(displayMetrics) * 0.3f
                1 -> super.calculateSpeedPerPixel(displayMetrics) * 5
                2 -> super.calculateSpeedPerPixel(displayMetrics) * 10
                3 -> super.calculateSpeedPerPixel(displayMetrics) * 20
                else -> super.calculateSpeedPerPixel(displayMetrics)
            }
        }

        override fun onTargetFound(
            targetView: View,
            state: RecyclerView.State,
            action: RecyclerView.SmoothScroller.Action
        ) {
            // With a 2000 px screen, a distance of 300 gives level 3, 800 gives 2, 1500 gives 1
            // and 2500 gives 0; a distance of 0 matches the Int.MIN_VALUE range and gives 1.
            speedLevel = when (abs(calculateDyToMakeVisible(targetView, verticalSnapPreference))) {
                in 1..quarterViewportSize -> 3
                in (quarterViewportSize + 1)..halfViewportSize -> 2
                in (halfViewportSize + 1)..viewportSize, in Int.MIN_VALUE..viewportSize -> 1
                else -> 0
            }
            // speedLevel is set before delegating to the base class, which builds the final scroll
            // action.
            super.onTargetFound(targetView, state, action)
        }
    }
}
