/*
 * Applies a group size picked as text from a list. When the parsed value differs from the stored
 * size, it updates the label, the catalog value and the saved preference, and resets this table's
 * recite group to 0. It then runs the callback and dismisses the dialog held in the shared
 * reference, so that reference must already be filled.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordListCatalog
import kotlin.jvm.internal.Ref

class GroupSizeChangeListener(
    private val mCurrentGroupSizeTv: TextView,
    private val wordTableId: Int,
    private val onChangeGroupSizeCallback: () -> Unit,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>
) : Function1<String, Unit> {

    override fun invoke(selectedText: String) {
        // selectedText must parse as an Int, or toInt throws NumberFormatException. Picking the
        // size already in use does nothing, and the dialog stays open.
        if (selectedText.toInt() != WordListCatalog.myWordGroupSize) {
            mCurrentGroupSizeTv.text = selectedText
            WordListCatalog.myWordGroupSize = selectedText.toInt()
            FeatureFlags.setMyWordGroupSize(WordListCatalog.myWordGroupSize)
            WordReciteHelper.saveCurrentReciteGroup(wordTableId, 0)

            onChangeGroupSizeCallback()
            mDialog.element.dismiss()
        }
    }
}
