/*
 * Pins a bottom sheet dialog open: as its behavior callback, it answers any drag by setting the
 * state back to expanded.
 */
package com.mobile.shannon.pax.study

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetExpandCallback(val dialog: BottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Slide progress is ignored; only state changes matter here.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    // Keep the sheet expanded as soon as the user starts dragging it
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
