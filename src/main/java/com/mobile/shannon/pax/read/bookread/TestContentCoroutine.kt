/*
 * Fills the test content view with the loaded book's full content, using the reader's current font
 * size and typeface.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.appearance.ReadFontUtils

suspend fun BookReadActivityNew.TestContentCoroutine(book: Book) {
    findViewById<TextView>(R.id.mTestContentTv).run {
        textSize = ReadFontUtils.readFontSize.toFloat()
        typeface = ReadFontUtils.createTypeface(null)
        // The whole content string is set at once, not split into pages.
        text = book.content
    }
}
