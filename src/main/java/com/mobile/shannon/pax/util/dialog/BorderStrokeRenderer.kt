/*
 * Supplies a CaptchaStrategy with a plain square block shape, a translucent white fill paint and a
 * thick red outline drawn around the block's shadow path.
 */
package com.mobile.shannon.pax.util.dialog

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.mobile.shannon.pax.widget.captcha.CaptchaStrategy

class BorderStrokeRenderer : CaptchaStrategy() {

    /**
     * Strokes a copy of the given shadow path with a 20-pixel red line; the STROKE style leaves
     * the inside unfilled.
     */
    public override fun drawBlockBorder(canvas: Canvas, shadow: Path) {
        val borderWidth = 20f
        val borderColor = Color.RED

        val borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
        }

        canvas.drawPath(Path(shadow), borderPaint)
    }

    override fun createBlockPaint(): Paint {
        return Paint().apply {
            color = Color.parseColor("#ffffff")
            // Alpha 165 out of 255 makes the white fill about 65% opaque.
            alpha = 165
        }
    }

    /**
     * Traces a size-by-size square from the bottom-left corner: right, up, left, then closed. For
     * example, size 50 gives corners (0,50), (50,50), (50,0) and (0,0).
     */
    override fun createBlockShape(size: Int): Path {
        val sizeFloat = size.toFloat()
        return Path().apply {
            moveTo(0f, sizeFloat)
            rLineTo(sizeFloat, 0f)
            rLineTo(0f, -sizeFloat)
            rLineTo(-sizeFloat, 0f)
            close()
        }
    }
}
