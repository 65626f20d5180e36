/*
 * Styles text wrapped in an SNHighlight tag while Html.fromHtml parses it. It always adds a colour
 * span over the tagged range, and it can also add a 1.5x size span and a bold span.
 */
package com.mobile.shannon.pax.util

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import org.xml.sax.XMLReader

class HighlightTagHandler constructor(context: Context, @ColorInt private val color: Int, private val bold: Boolean, private val enlarge: Boolean) : Html.TagHandler {
    /**
     * Holds only one start position, so each closing tag pairs with the most recent opening tag.
     */
    var spanStart = 0
    var spanEnd = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag == "SNHighlight") {
            if (opening) {
                // The output length at this point is where the tagged text begins. For example, it
                // is 5 after "Hello" has been emitted.
                spanStart = output.length
            } else {
                spanEnd = output.length
                // Exclusive-exclusive flags keep text inserted later at either edge of the range
                // unstyled.
                output.setSpan(ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (enlarge) {
                    output.setSpan(RelativeSizeSpan(1.5f), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (bold) {
                    output.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
}
