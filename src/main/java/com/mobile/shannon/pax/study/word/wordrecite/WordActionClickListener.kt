/*
 * On a click, opens the recite chooser dialog for the given words with false as the third
 * argument, and picks the handlers by mode.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View

/**
 * add click listeners to the action buttons
 */
class WordActionClickListener(
        private val context: Context,
        private val words: List<String>,
        private val updateUI: () -> Unit,
        private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Only mode 0 is matched exactly; every other value, including negative ones, takes the
        // else branch.
        when (mode) {
            0 -> {
                // In mode 0, list results reach EmptyListCallback and are dropped, while
                // UpdateUIAction reruns the UI update.
                WordReciteHelper.showChooseReciteDialog(context, words, false, UpdateUIAction(updateUI), EmptyListCallback)
            }
            else -> {
                WordReciteHelper.showChooseReciteDialog(context, words, false, UpdateUiAction(updateUI), IgnoreListAction)
            }
        }
    }
}
