package com.mobile.shannon.pax.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView in the app's Quicksand font (assets/fonts/Quicksand.ttf). Without the font file it
 * keeps the system font.
 */
class QuickSandFontTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        quicksand(context)?.let { setTypeface(it, typeface?.style ?: Typeface.NORMAL) }
    }

    companion object {
        private var font: Typeface? = null
        private var loaded = false

        // Read from the assets once, on the first view that asks.
        fun quicksand(context: Context): Typeface? {
            if (!loaded) {
                loaded = true
                font = try {
                    Typeface.createFromAsset(context.assets, "fonts/Quicksand.ttf")
                } catch (e: Throwable) {
                    null
                }
            }
            return font
        }
    }
}
