/*
 * Pads the reading screen's top container by the display cutout's safe inset on each side, keeping
 * its content out of notch areas. When the insets report no cutout, the existing padding is left
 * unchanged.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.View
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import com.mobile.shannon.pax.R

class CutoutPaddingInsetsListener(private val activity: BookReadActivityNew) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val displayCutout = insets.displayCutout
        if (displayCutout != null) {
            activity.findViewById<ConstraintLayout>(R.id.mTopContainer)
                .setPadding(
                    displayCutout.safeInsetLeft,
                    displayCutout.safeInsetTop,
                    displayCutout.safeInsetRight,
                    displayCutout.safeInsetBottom
                )
        }
        // The insets are returned as received, not consumed.
        return insets
    }
}
