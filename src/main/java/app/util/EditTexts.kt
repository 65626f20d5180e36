/*
 * Reads an EditText's text without surrounding whitespace, from Kotlin or Java.
 */
package app.util

import android.widget.EditText

fun EditText.getTrimmedText(): String = text.toString().trim()

@JvmName("trimmedTextOf")
fun getTrimmedText(editText: EditText): String = editText.getTrimmedText()
