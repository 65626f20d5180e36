/*
 * Draws the floating ball as a fixed-size square bitmap. Its size comes from
 * FloatWindowManager.ballSize, which sets both the scaled image and the measured size. The paints
 * are created in every constructor through initPaints, but onDraw uses only the bitmap.
 */
package com.mobile.shannon.pax.floatball

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.mobile.shannon.pax.R

class FloatBall : View {

    lateinit var grayPaint: Paint
    lateinit var textPaint: Paint
    lateinit var scaledBitmap: Bitmap

    constructor(context: Context?) : super(context) { initPaints() }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { initPaints() }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initPaints() }

    fun initPaints() {
        grayPaint = Paint().apply {
            color = Color.GRAY
            isAntiAlias = true
        }
        textPaint = Paint().apply {
            textSize = 25f
            color = Color.WHITE
            isAntiAlias = true
            isFakeBoldText = true
        }
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_float_writing)
        // The icon is scaled once, at construction, to a ballSize by ballSize square with bilinear
        // filtering. A later change to ballSize does not rescale it.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, FloatWindowManager.ballSize, FloatWindowManager.ballSize, true)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs from the parent are ignored, so the view is always exactly ballSize
        // square. The bitmap drawn at (0, 0) therefore fills it edge to edge.
        setMeasuredDimension(FloatWindowManager.ballSize, FloatWindowManager.ballSize)
    }

    fun setDragState(isDragging: Boolean) {
        invalidate()
    }
}
