/*
 * Shares the one Typeface that QuickSandFontTextView reads, so fields and labels read the font
 * file at most once.
 */
package com.mobile.shannon.pax.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An EditText in the Quicksand font, as QuickSandFontTextView. */
class QuickSandFontEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The style from the layout, such as bold, is kept; without the font the system one stays.
        QuickSandFontTextView.quicksand(context)?.let { setTypeface(it, typeface?.style ?: Typeface.NORMAL) }
    }
}
