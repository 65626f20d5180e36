/*
 * progress is kept within 0..100, and each change of it or of the colour redraws; onDraw sizes the
 * stroke from the view itself, so the ring scales to any size.
 */
package com.mobile.shannon.pax.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with progress, 0 to 100, in the progress colour over a
 * light track.
 */
class CircularProgressView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#1F000000")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#EB3471")
    }

    private val oval = RectF()

    var progress: Int = 0
        set(value) {
            // A value of 150 becomes 100, and -5 becomes 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    fun setProgColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An eighth of the shorter side: a 200×160 view gets a stroke of 20, and the oval is inset
        // by half of it, 10, so the stroke stays inside the view.
        val stroke = minOf(width, height) / 8f
        trackPaint.strokeWidth = stroke
        progressPaint.strokeWidth = stroke
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // -90 degrees is the top; progress 40 sweeps 144 degrees clockwise.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, progressPaint)
    }
}
