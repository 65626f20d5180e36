/*
 * Fills three text views inside the given view with a selected-word label and the number of words
 * that are still unmastered.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.util.localized as localizedText

class UpdateSelectedCountAction(private val view: View, private val words: List<String>) : () -> Unit {
    override fun invoke() {
        val unmasteredCount = words.count { WordBookController.isWordUnmastered(it) }
        view.findViewById<TextView>(R.id.mTv0).text = localizedText("已选择", "")
        view.findViewById<TextView>(R.id.mTv1).text =
            localizedText("个单词", " word${if (unmasteredCount > 1) "s" else ""} selected")
        view.findViewById<TextView>(R.id.mNotMasteredTv).text = "$unmasteredCount"
    }
}
