/*
 * Wraps a TextView as a (String) -> Unit callback that writes each received string into it.
 */
package com.mobile.shannon.pax.read.category

import android.widget.TextView

class TextViewSetter(private val thisApply: TextView) : (String) -> Unit {
    override fun invoke(text: String) {
        thisApply.text = text
    }
}
