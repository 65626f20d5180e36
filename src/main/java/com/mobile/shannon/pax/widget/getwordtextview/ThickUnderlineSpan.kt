/*
 * Underlines text in a chosen color and thickness. Each time it draws, it tries TextPaint's
 * setUnderlineText(color, thickness) through reflection and falls back to the paint's plain
 * underline if that fails.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class ThickUnderlineSpan(
        private val thickness: Float,
        private val color: Int
) : CharacterStyle(), UpdateAppearance {
    /**
     * Uses a default thickness of 8F when only a color is given.
     */
    constructor(color: Int) : this(8F, color)

    override fun updateDrawState(tp: TextPaint) {
        try {
            val method = TextPaint::class.java.getMethod(
                    "setUnderlineText",
                    Int::class.java,
                    Float::class.java
            )
            method.invoke(tp, color, thickness)
        } catch (e: Exception) {
            // Any failure to find or invoke the method gives the standard underline, without the
            // custom color or thickness.
            tp.isUnderlineText = true
        }
    }
}
