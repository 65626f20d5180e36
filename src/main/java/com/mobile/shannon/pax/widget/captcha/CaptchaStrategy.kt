package com.mobile.shannon.pax.widget.captcha

import android.graphics.Canvas
import android.graphics.Path

/**
 * How the slider captcha draws its piece: the piece's outline in a square of the given size, the
 * paint that marks the hole it must fill, and any border drawn round that hole.
 */
abstract class CaptchaStrategy {

    abstract fun createBlockShape(size: Int): Path

    abstract fun createBlockPaint(): android.graphics.Paint

    /** Draws no border unless a strategy adds one. */
    open fun drawBlockBorder(canvas: Canvas, shadow: Path) {
    }
}
