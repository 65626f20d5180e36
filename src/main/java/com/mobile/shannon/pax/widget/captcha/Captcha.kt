/*
 * Builds its children in code: a frame with the picture and a refresh button in its top end
 * corner, then the slider and the hint line. Slider progress, 0 to 1000, moves the piece along the
 * picture; releasing the slider calls check, which asks PictureView whether piece and hole line up
 * and counts misses. reset picks a new hole and sets the slider to 0. The strategy supplies the
 * piece's shape and the hole's paint and border, and is read on every draw.
 */
package com.mobile.shannon.pax.widget.captcha

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.mobile.shannon.pax.R
import kotlin.math.abs
import kotlin.random.Random

/**
 * A slider captcha: a piece is cut from the picture at a random place, and the user slides it
 * back into its hole. A piece released within a few pixels of the hole passes; every miss counts,
 * and after the most misses allowed the listener is told and the slider stops. The listener's
 * answer is shown under the picture. The view with id refresh draws a new place.
 */
class Captcha : LinearLayout {

    /**
     * Each method returns the text shown under the picture; a null return, or no listener at all,
     * leaves the hint empty.
     */
    interface CaptchaListener {
        /** time: milliseconds from touching the slider to releasing it. */
        fun onAccess(time: Long): String

        fun onFailed(): String

        fun onMaxFailed(): String
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val pictureView = PictureView(context)
    private val seekBar = SeekBar(context)
    private val hintTv = TextView(context)
    private val refreshView = ImageView(context)

    private var strategy: CaptchaStrategy = DefaultStrategy()
    private var listener: CaptchaListener? = null
    /**
     * Misses allowed before the slider stops; failedCount counts them, and only reset(true) sets
     * it back to 0.
     */
    private var maxFailedCount = 3
    private var failedCount = 0
    /**
     * Uptime when the slider was touched; check gets the time from here to the release.
     */
    private var touchStart = 0L

    init {
        orientation = VERTICAL
        val pictureFrame = FrameLayout(context)
        pictureFrame.addView(pictureView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        refreshView.id = R.id.refresh
        refreshView.setImageResource(android.R.drawable.ic_popup_sync)
        refreshView.setOnClickListener { reset(true) }
        pictureFrame.addView(refreshView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        addView(pictureFrame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.max = 1000
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        hintTv.gravity = Gravity.CENTER
        addView(hintTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Moving the slider, by hand or by setting progress, moves the piece: progress 500
                // puts it halfway along the width it can travel.
                pictureView.moveBlock(progress / 1000f)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                touchStart = SystemClock.uptimeMillis()
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                check(SystemClock.uptimeMillis() - touchStart)
            }
        })
    }

    fun setMaxFailedCount(count: Int) {
        maxFailedCount = count
    }

    fun setBitmap(resId: Int) {
        pictureView.setPicture(BitmapFactory.decodeResource(resources, resId))
        reset(false)
    }

    fun setCaptchaStrategy(captchaStrategy: CaptchaStrategy) {
        strategy = captchaStrategy
        pictureView.invalidate()
    }

    fun setCaptchaListener(captchaListener: CaptchaListener) {
        listener = captchaListener
    }

    /** A new place for the hole; clearMisses also forgives the misses so far. */
    fun reset(clearMisses: Boolean) {
        if (clearMisses) {
            failedCount = 0
        }
        // After the limit, a reset without clearing keeps the slider disabled.
        seekBar.isEnabled = failedCount < maxFailedCount
        // Together with newTarget, which sets blockX to 0, this puts the piece back at the left
        // edge.
        seekBar.progress = 0
        pictureView.newTarget()
    }

    private fun check(time: Long) {
        val answer = if (pictureView.isMatched()) {
            seekBar.isEnabled = false
            listener?.onAccess(time)
        } else {
            failedCount++
            if (failedCount >= maxFailedCount) {
                seekBar.isEnabled = false
                listener?.onMaxFailed()
            } else {
                seekBar.progress = 0
                listener?.onFailed()
            }
        }
        hintTv.text = answer.orEmpty()
    }

    private inner class PictureView(context: Context) : View(context) {
        private var picture: Bitmap? = null
        private var scaled: Bitmap? = null
        private var targetX = 0
        private var targetY = 0
        private var blockX = 0
        private val piecePaint = Paint(Paint.ANTI_ALIAS_FLAG)

        /**
         * A sixth of the width: 600 pixels give a 100-pixel piece.
         */
        private val blockSize get() = width / 6

        fun setPicture(bitmap: Bitmap) {
            picture = bitmap
            scaled = null
            requestLayout()
        }

        fun newTarget() {
            val size = blockSize
            // Before the first layout the width is 0, so it tries again from the message queue
            // until the view has a width.
            if (size <= 0) {
                post { newTarget() }
                return
            }
            // The hole lies in the right half: width 600 and size 100 give x from 300 to 499; y
            // leaves room for the piece, with at least one choice so the range is never empty.
            targetX = Random.nextInt(width / 2, width - size)
            targetY = Random.nextInt(0, (height - size).coerceAtLeast(1))
            blockX = 0
            invalidate()
        }

        fun moveBlock(fraction: Float) {
            // The piece travels over the width minus its size: fraction 0.5 at width 600 gives x
            // 250.
            blockX = ((width - blockSize) * fraction).toInt()
            invalidate()
        }

        // Within a twentieth of the piece's size, at least 3 pixels, counts as in place.
        fun isMatched() = abs(blockX - targetX) <= (blockSize / 20).coerceAtLeast(3)

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = MeasureSpec.getSize(widthMeasureSpec)
            val p = picture
            // Height follows the picture's aspect ratio: width 600 and a 300×200 picture give 400;
            // without a picture it is half the width.
            val h = if (p == null || p.width == 0) w / 2 else w * p.height / p.width
            setMeasuredDimension(w, h)
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            // A new size needs a new scaled picture and a new hole, since both are in pixels of
            // the old size.
            scaled = null
            newTarget()
        }

        override fun onDraw(canvas: Canvas) {
            val p = picture ?: return
            // Scaled once to the view's size and cached until the size or the picture changes.
            val image = scaled ?: Bitmap.createScaledBitmap(p, width.coerceAtLeast(1), height.coerceAtLeast(1), true).also { scaled = it }
            canvas.drawBitmap(image, 0f, 0f, null)
            val size = blockSize
            if (size <= 0) {
                return
            }
            // shape is built at 0,0; the hole is a moved copy, and the piece clips to the unmoved
            // shape after the canvas is translated.
            val shape = strategy.createBlockShape(size)
            // The hole
            val hole = Path(shape).apply { transform(Matrix().apply { setTranslate(targetX.toFloat(), targetY.toFloat()) }) }
            canvas.drawPath(hole, strategy.createBlockPaint())
            strategy.drawBlockBorder(canvas, hole)
            // The piece: the picture under the hole, clipped to the shape, at the slider's place
            canvas.save()
            canvas.translate(blockX.toFloat(), targetY.toFloat())
            canvas.clipPath(shape)
            // Copies the size×size square of the scaled picture under the hole, so a piece at
            // targetX covers the hole exactly.
            canvas.drawBitmap(image, Rect(targetX, targetY, targetX + size, targetY + size), Rect(0, 0, size, size), piecePaint)
            canvas.restore()
        }
    }

    private class DefaultStrategy : CaptchaStrategy() {
        override fun createBlockShape(size: Int) = Path().apply { addRect(0f, 0f, size.toFloat(), size.toFloat(), Path.Direction.CW) }

        override fun createBlockPaint() = Paint().apply { color = Color.argb(165, 255, 255, 255) }
    }
}
