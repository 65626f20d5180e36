/*
 * Gives a RecyclerView smooth scrolls that bring the target item's centre to the centre of the
 * visible area. Each smoothScrollToPosition call builds a fresh CenterSmoothScroller for the
 * requested position. When the target view appears, onTargetFound measures the centring distance
 * and stores a speed tier, and calculateSpeedPerPixel multiplies the base time per pixel by that
 * tier's factor, so nearer targets get larger multipliers.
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
import kotlin.math.abs

class CenterLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // A null RecyclerView makes the call do nothing.
        recyclerView?.run {
            val centerSmoothScroller = CenterSmoothScroller(context)
            centerSmoothScroller.targetPosition = position
            // Any Throwable from starting the scroll is only logged, so a failed request leaves
            // the list where it is instead of crashing.
            try {
                startSmoothScroll(centerSmoothScroller)
            } catch (e: Throwable) {
                Log.e("pitaya", "CenterLinearLayoutManager smoothScrollToPosition error.")
            }
        }
    }

    class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        /**
         * Tier thresholds use the full screen height read when the scroller is built, not the
         * RecyclerView's own height.
         */
        private val screenHeight: Int = ScreenUtils.getScreenHeight()
        private val halfScreenHeight = screenHeight / 2
        private val quarterScreenHeight = screenHeight / 4

        /**
         * Stays 0, meaning the base speed, until onTargetFound sets it.
         */
        private var targetTier = 0

        // 把目标条目的中心对齐到可见区域的中心
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // For a box 0..1000 and a view 100..200: 500 - 150 = 350, so the view moves 350 px
            // down to be centred; odd sizes round down and snapPreference is ignored.
            return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart)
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
            // calculateDyToMakeVisible goes through the calculateDtToFit override, so this is the
            // centring distance; the snap preference passed in has no effect.
            val distance = abs(calculateDyToMakeVisible(targetView, verticalSnapPreference))
            // With a 2000 px screen: 1..500 gives tier 3 (x20), 501..1000 tier 2 (x10), 1001..2000
            // tier 1 (x5), beyond 2000 tier 0 (base speed).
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
                    // The ranges above already cover 1..screenHeight, so this branch catches a
                    // distance of 0, giving an already centred target tier 1.
                    1
                }
                else -> 0
            }
            // The tier is stored before super.onTargetFound works out the scroll action.
            super.onTargetFound(targetView, state, action)
        }
    }
}
