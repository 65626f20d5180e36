/*
 * Splits the edited text into the activity's parsedWords set, then refreshes the confirm button.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.text.Editable

class AddCustomWordbookWordsParser(private val activity: AddCustomWordbookActivity) : (Editable) -> Unit {
    override fun invoke(editable: Editable) {
        val text = editable.toString()
        // Blank text gives null, not an empty set. "\r\n" becomes two breaks, and the empty piece
        // between them is dropped. The LinkedHashSet keeps first-seen order and drops repeats, so
        // "apple, pear\napple" becomes [apple, pear].
        if (text.isNullOrBlank()) {
            activity.parsedWords = null
        } else {
            // Words may be separated by line breaks or by ASCII or full-width commas
            activity.parsedWords =
                text.replace("\r", "\n")
                    .replace(",", "\n")
                    .replace("，", "\n")
                    .split("\n")
                    .mapNotNull { it.trim().let { word -> if (word.isBlank()) null else word } }
                    .toCollection(LinkedHashSet())
        }
        activity.updateConfirmButton()
    }
}
