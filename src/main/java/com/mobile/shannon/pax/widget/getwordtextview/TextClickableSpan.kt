/*
 * A clickable span left abstract, carrying a nullable text that defaults to empty.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import android.text.style.ClickableSpan

abstract class TextClickableSpan : ClickableSpan() {
    var text: String? = ""
}
