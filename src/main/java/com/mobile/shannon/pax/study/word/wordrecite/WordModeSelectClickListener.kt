/*
 * Starts a recite session when a mode button is tapped. The words, optionally filtered, go to
 * WordReciteBaseActivity.start together with the group index and size, under a screen key picked
 * from the selected mode id. The bottom sheet is then dismissed. The mode id and the dialog are
 * read from shared holders at click time, so the latest selection is used.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import kotlin.jvm.internal.Ref

/**
 * set click listeners of select mode buttons.
 */
class WordModeSelectClickListener(
        private val shuffle: Boolean,
        private val words: List<String>,
        private val selectedModeId: Ref.ObjectRef<String>,
        private val context: Context,
        private val groupIndex: Int,
        private val groupSize: Int,
        private val dialog: Ref.ObjectRef<BottomSheetDialog>) : View.OnClickListener {

    override fun onClick(view: View) {
        val grpIndex = groupIndex
        val grpSize = groupSize
        // When shuffle is set, the list first passes through the controller's existing-word
        // filter; otherwise it is used exactly as given.
        val grpWords = if (shuffle) WordBookController.filterExistingWords(words) else words

        // The mode labels are matched exactly; an id matching none of them starts nothing, yet the
        // dialog below is still dismissed.
        when (selectedModeId.element) {
            "卡片" -> {
                WordReciteBaseActivity.start("word_card", context, grpWords, grpIndex, grpSize)
            }
            "填空" -> {
                WordReciteBaseActivity.start("word_multiple_choices", context, grpWords, grpIndex, grpSize)
            }
            "英英" -> {
                WordReciteBaseActivity.start("word_multiple_choices_en_to_en", context, grpWords, grpIndex, grpSize)
            }
            "拼写" -> {
                WordReciteBaseActivity.start("word_spell", context, grpWords, grpIndex, grpSize)
            }
            "句中译词" -> {
                WordReciteBaseActivity.start("word_example_sentence", context, grpWords, grpIndex, grpSize)
            }
        }
        // Reads the dialog at click time, so it must already be stored in the holder before any
        // tap.
        dialog.element.dismiss()
    }
}
