/*
 * Fills a selection summary view each time it is invoked: it sets the two caption texts, shows how
 * many words count, and picks which of two start buttons to show based on whether any chosen word
 * is still unmastered, with every word lookup delegated to WordBookController.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.util.localized as localize
import app.ui.view.setVisible

class SelectedWordsUpdater(private val view: View, private val words: List<String>, private val onlyReciteNotMasterWords: Boolean) : Function0<Unit> {
    override fun invoke() {
        view.findViewById<TextView>(R.id.mTv0).text = localize("已选择", "")
        // The English suffix is pluralised from the full list size: one word gives "word
        // selected", three give "words selected".
        view.findViewById<TextView>(R.id.mTv1).text = localize("个单词", " ${if (words.size > 1) "words" else "word"} selected")

        val size = if (onlyReciteNotMasterWords) {
            WordBookController.filterExistingWords(words).size
        } else {
            words.size
        }
        view.findViewById<TextView>(R.id.mSizeTv).text = "$size"

        // any stops at the first unmastered word. An empty list yields false, which leads to the
        // "Review again" branch.
        val hasUnmastered = words.any { wordSpell ->
            WordBookController.isWordUnmastered(wordSpell)
        }
        view.findViewById<TextView>(R.id.mStartBtnTv0).apply {
            setVisible(this, !hasUnmastered)
            text = localize("再来一遍", "Review again")
        }

        view.findViewById<View>(R.id.mStartBtnTv1).apply {
            setVisible(this, hasUnmastered)
        }
    }
}
