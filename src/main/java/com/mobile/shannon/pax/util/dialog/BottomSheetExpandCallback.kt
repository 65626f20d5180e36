package com.mobile.shannon.pax.util.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// Snaps the sheet back to expanded as soon as the user starts dragging it
class BottomSheetExpandCallback(val dialog: BottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Any drag is turned straight back into the expanded state, so the sheet can't be dragged down
     * or collapsed.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Left empty because only state changes matter here.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
