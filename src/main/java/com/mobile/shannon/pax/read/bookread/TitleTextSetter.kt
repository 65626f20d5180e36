/*
 * Function object that sets a received title on the given TextView. A null title clears the text.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.TextView

internal class TitleTextSetter(
        private val titleView: TextView
) : (String?) -> Unit {
    override fun invoke(title: String?) {
        titleView.text = title
    }
}
