/*
 * Applies a sort mode picked by index from a list. If it differs from the mode stored for this
 * word table, it updates the label, saves the index and passes it to the callback; picking the
 * current mode does nothing.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.widget.TextView
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags

class WordSortChangeListener(
    private val wordTableId: Int,
    private val mCurrentSortTv: TextView,
    private val onSortChangeCallback: (Int) -> Unit
) : Function2<Int, String, Unit> {

    override fun invoke(selectedIndex: Int, item: String) {
        if (selectedIndex != FeatureFlags.getWordReciteSort(wordTableId)) {
            // Update sort mode of word groups
            mCurrentSortTv.text = item
            FeatureFlags.setWordReciteSort(wordTableId, selectedIndex)

            onSortChangeCallback(selectedIndex)
        }
    }
}
