/*
 * Opens a horizontal wheel picker offering group sizes from 10 to 50 in steps of 5, titled from a
 * string resource. The picked value goes to a GroupSizeChangeListener built from the text view,
 * groupSize, the change callback and the shared dialog holder.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordListCatalog as WordListDefaults
import kotlin.jvm.internal.Ref
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * set click listeners of word group size text view.
 */
class WordGroupSizeClickListener(
        private val context: Context,
        private val textView: TextView,
        private val groupSize: Int,
        private val onChangeGroupSizeCallback: () -> Unit,
        private val dialog: Ref.ObjectRef<BottomSheetDialog>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The preselected value comes from the stored WordListDefaults setting, not from the
        // groupSize field, so the two can differ.
        WordReciteHelper.showHorizontalWheelPicker(
                context,
                context.getString(R.string.please_select_single_word_group_num),
                null,
                listOf("10", "15", "20", "25", "30", "35", "40", "45", "50"),
                WordListDefaults.myWordGroupSize.toString(),
                GroupSizeChangeListener(textView, groupSize, onChangeGroupSizeCallback, dialog))
    }
}
