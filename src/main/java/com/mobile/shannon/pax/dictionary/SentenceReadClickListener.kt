/*
 * A click listener that opens the add-note dialog for a sentence. It passes a
 * CreateThoughtMarkAction, built from the stored span, read and dialog fields, as the confirm
 * callback.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadDialogs
import kotlin.jvm.internal.Ref

class SentenceReadClickListener(
    private val startIndex: Int,
    private val endIndex: Int,
    private val activity: PaxBaseActivity,
    private val position: Int?,
    private val readType: String,
    private val sentence: String,
    private val readId: String,
    private val readTitle: String?,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The fifth argument is true only when readType equals the TXT file type's requestType.
        ReadDialogs.showAddNoteDialog(activity, sentence, false, null, readType == PaxFileType.TXT.requestType, null, onConfirm = CreateThoughtMarkAction(startIndex, endIndex, activity, position, readId, readType, sentence, readTitle, dialog))
    }
}
