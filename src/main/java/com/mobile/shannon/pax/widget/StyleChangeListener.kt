package com.mobile.shannon.pax.widget

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Tells when an app bar turns fully collapsed (SOLID) or leaves that state (GRADIENT).
 */
abstract class StyleChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class Style { SOLID, GRADIENT }

    private var currentStyle: Style? = null

    abstract fun onStyleChanged(style: Style)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val style = if (abs(verticalOffset) >= appBarLayout.totalScrollRange) Style.SOLID else Style.GRADIENT
        if (style != currentStyle) {
            currentStyle = style
            onStyleChanged(style)
        }
    }
}
