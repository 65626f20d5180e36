/*
 * Holds six colour pairs for Q&A items, each pairing a pale tint with a stronger tone, with hex
 * values chosen by whether dark mode is on.
 */
package com.mobile.shannon.pax.discover.qa

import android.graphics.Color
import com.mobile.shannon.pax.controllers.DeviceHelper

object QAColorPalette {
    /**
     * Dark mode is checked only once, when the object is first initialised, so a later theme
     * change does not swap these colours. The second pair's strong tone is the same in both modes.
     */
    val colorPairs = arrayListOf(
        Pair(Color.parseColor(if (DeviceHelper.isDarkMode()) "#231312" else "#FCEBE9"), Color.parseColor(if (DeviceHelper.isDarkMode()) "#EA6C61" else "#D63D30")),
        Pair(Color.parseColor(if (DeviceHelper.isDarkMode()) "#1D190D" else "#FBF1D9"), Color.parseColor(if (DeviceHelper.isDarkMode()) "#D18A00" else "#D18A00")),
        Pair(Color.parseColor(if (DeviceHelper.isDarkMode()) "#161B1A" else "#E2F0ED"), Color.parseColor(if (DeviceHelper.isDarkMode()) "#32A490" else "#005849")),
        Pair(Color.parseColor(if (DeviceHelper.isDarkMode()) "#1B182D" else "#EAE9F2"), Color.parseColor(if (DeviceHelper.isDarkMode()) "#8175C5" else "#403385")),
        Pair(Color.parseColor(if (DeviceHelper.isDarkMode()) "#1A2118" else "#E5F4E1"), Color.parseColor(if (DeviceHelper.isDarkMode()) "#63A972" else "#005813")),
        Pair(Color.parseColor(if (DeviceHelper.isDarkMode()) "#221319" else "#FAE0EB"), Color.parseColor(if (DeviceHelper.isDarkMode()) "#C1587B" else "#D02F64"))
    )
}
