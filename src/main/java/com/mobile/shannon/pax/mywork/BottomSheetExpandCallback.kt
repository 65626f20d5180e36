/*
 * Listens for bottom sheet state changes and answers any drag by setting the dialog's own behavior
 * to expanded, so a drag never leaves the sheet part-way open.
 */
package com.mobile.shannon.pax.mywork

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Expands a [BottomSheetDialog] as soon as the user starts dragging it.
 */
internal class BottomSheetExpandCallback(val dialog: BottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Slide offsets are ignored; only state changes drive the sheet.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
