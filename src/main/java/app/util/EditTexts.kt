package app.util

import android.widget.EditText

fun EditText.getTrimmedText(): String = text.toString().trim()

fun getTrimmedText(editText: EditText): String = editText.getTrimmedText()
