package com.mobile.shannon.pax.widget

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Turns the app bar's offsets into its state: expanded at offset 0, collapsed once scrolled by its
 * whole range, idle in between. onStateChanged runs only when the state changes.
 */
abstract class OffsetChangedListener : AppBarLayout.OnOffsetChangedListener {
    enum class OffsetState { EXPANDED, COLLAPSED, IDLE }

    private var currentState = OffsetState.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> OffsetState.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> OffsetState.COLLAPSED
            else -> OffsetState.IDLE
        }
        if (state != currentState) {
            currentState = state
            onStateChanged(state)
        }
    }

    abstract fun onStateChanged(state: OffsetState)
}
