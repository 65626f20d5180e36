/*
 * A clickable text span that passes its stored string to a callback when tapped and draws without
 * an underline.
 */
package com.mobile.shannon.pax.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableLinkSpan(private val text: String, private val listener: (String) -> Unit) : ClickableSpan() {
    override fun onClick(view: View) {
        listener.invoke(text)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
