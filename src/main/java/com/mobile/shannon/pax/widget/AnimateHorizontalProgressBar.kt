/*
 * Each setProgress call animates from empty to the new fraction over 600 ms, setting progress in
 * thousandths and passing the same fraction to the callback on every frame.
 */
package com.mobile.shannon.pax.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal bar that fills up to completed/target with a short animation and reports the filled
 * fraction (0 to 1) as it grows.
 */
class AnimateHorizontalProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    fun setProgressColor(color: Int) {
        progressTintList = ColorStateList.valueOf(color)
    }

    fun setProgress(current: Int, target: Int, onProgress: ((Float) -> Unit)? = null) {
        max = 1000
        // current is clamped to 0..target first: 3 of 4 gives 0.75, 5 of 4 gives 1, and a target
        // of 0 or less gives an empty bar.
        val fraction = if (target > 0) current.coerceIn(0, target).toFloat() / target else 0f
        ValueAnimator.ofFloat(0f, fraction).apply {
            duration = 600
            addUpdateListener {
                val value = it.animatedValue as Float
                // A value of 0.75 becomes progress 750 of the max of 1000.
                progress = (value * 1000).toInt()
                onProgress?.invoke(value)
            }
            start()
        }
    }
}
