/*
 * Calls the recompute-and-redraw function, ignoring the Button it returns, then the optional
 * mastered-change callback when non-null.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.widget.Button

class RefreshMasteredAction(
    private val masterComputeAndUpdateUI: () -> Button,
    private val onMasteredChangeCallback: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        masterComputeAndUpdateUI()
        onMasteredChangeCallback?.invoke()
    }

}
