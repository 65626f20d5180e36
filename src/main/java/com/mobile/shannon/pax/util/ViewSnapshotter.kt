/*
 * Renders a view into a bitmap sized to fit a share of the free heap, trying ARGB_8888 first, then
 * RGB_565, then a smaller size. When the chosen width differs from the view's width, the canvas is
 * scaled so the whole view still fits.
 */
package com.mobile.shannon.pax.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

class ViewSnapshotter(val view: View) {
    /**
     * viewWidth is kept next to the chosen size so capture can derive the canvas scale.
     */
    class BitmapPlan(
        val config: Bitmap.Config,
        val bitmapWidth: Int,
        val bitmapHeight: Int,
        val viewWidth: Int
    )

    /**
     * The fraction of heap headroom, maxMemory minus totalMemory, that one capture may use.
     */
    var memoryRatio = 0.5f
    fun capture(): Bitmap {
        val viewWidth = view.width
        val viewHeight = view.height

        val runtime = Runtime.getRuntime()
        val availableBytes = ((runtime.maxMemory() - runtime.totalMemory()) * memoryRatio).toLong()

        var width = viewWidth
        var height = viewHeight

        var plan: BitmapPlan
        while (true) {
            // 内存足够时优先使用 ARGB_8888
            if (width * 4L * height <= availableBytes && width * 4L * height <= availableBytes / 3) {
                plan = BitmapPlan(Bitmap.Config.ARGB_8888, width, height, viewWidth)
                break
            }

            val rgb565RowBytes = width * 2
            if (rgb565RowBytes * height.toLong() <= availableBytes) {
                plan = BitmapPlan(Bitmap.Config.RGB_565, width, height, viewWidth)
                break
            }

            // With width 1000 and a budget of 10,000,000 bytes, the height becomes
            // 10,000,000/2/1000 = 5000, rounded down to even.
            if (width % 3 != 0) {
                // Reduce the height to fit the available memory
                height = ((availableBytes / 2 / width).toInt() / 2) * 2
                plan = BitmapPlan(Bitmap.Config.RGB_565, width, height, viewWidth)
                break
            }

            // Shrink both dimensions to 2/3 and retry
            width = rgb565RowBytes / 3
            height = (height * 2) / 3
        }

        val bitmap = Bitmap.createBitmap(
            plan.bitmapWidth,
            plan.bitmapHeight,
            plan.config
        )

        val canvas = Canvas(bitmap)
        // For example, a 720-wide bitmap of a 1080-wide view draws at 0.667.
        if (plan.bitmapWidth != plan.viewWidth) {
            val scale = 1.0f * plan.bitmapWidth / plan.viewWidth
            canvas.scale(scale, scale)
        }

        view.draw(canvas)

        return bitmap
    }
}
