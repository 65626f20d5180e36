/*
 * Repaints the study fragment's indicator strip when the style listener reports a change: the
 * solid style gets the theme's main background color, and any other style gets a day or night
 * gradient drawable.
 */
package com.mobile.shannon.pax.study

import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.widget.StyleChangeListener
import app.util.getAttrColor as getThemeColor

class IndicatorBackgroundUpdater(val fragment: StudyMainFragment) : StyleChangeListener() {
    override fun onStyleChanged(style: StyleChangeListener.Style) {
        when (style) {
            // requireView and requireActivity throw if the fragment has no view or is detached, so
            // this may only run while the fragment is shown.
            StyleChangeListener.Style.SOLID -> fragment.requireView().findViewById<FrameLayout>(R.id.mMagicIndicatorLayout)
                .setBackgroundColor(
                    fragment.requireActivity().getThemeColor(R.attr.mainBackgroundColor)
                )

            else -> fragment.requireView().findViewById<FrameLayout>(R.id.mMagicIndicatorLayout).background =
                ContextCompat.getDrawable(
                    fragment.requireContext(),
                    if (DeviceHelper.isDarkMode()) R.drawable.shape_gradient_study_indicator_night_bg else R.drawable.shape_gradient_study_indicator_day_bg
                )
        }
    }
}
