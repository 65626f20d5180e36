/*
 * A TextView that draws its text without the inherited text layout. onDraw paints the whole text
 * as one unwrapped line with its own Paint, copying the view's text size, current color and bold
 * flag.
 */
package com.mobile.shannon.pax.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class ForceDrawTextView : AppCompatTextView {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Draws the text directly at the top-left, ignoring the normal TextView layout
    override fun onDraw(canvas: Canvas) {
        paint.style = Paint.Style.FILL
        paint.textSize = textSize
        paint.color = currentTextColor
        // Fake bold is applied only when the view's typeface reports bold; a null typeface counts
        // as not bold.
        paint.isFakeBoldText = typeface?.isBold == true
        val fm = paint.fontMetrics
        // A baseline at -fm.top puts the top of the font at y 0. For example, a top of -30 gives a
        // baseline of 30. x 0 ignores padding and gravity.
        canvas.drawText(text.toString(), 0f, -fm.top, paint)
    }
}
