/*
 * Handles a click on the highlight control of a sentence bottom sheet, either creating a highlight
 * mark or asking to delete the current one. The mark and the dialog are held in Ref.ObjectRef
 * holders, so the listener reads whatever value the caller stores there at click time rather than
 * at construction. Creation runs as a coroutine launched on the activity, while deletion goes
 * through a confirm dialog whose action receives the same holders and delete icon.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class HighlightMarkClickListener(
    val readId: String?,
    val myHighlightMark: Ref.ObjectRef<ReadMark?>,
    val activity: PaxBaseActivity,
    val deleteHighlightMarkIv: ImageView,
    val readType: String?,
    val sentence: String,
    val position: Int?,
    val startIndex: Int,
    val endIndex: Int,
    val markType: String?,
    val dialog: Ref.ObjectRef<BottomSheetDialog>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // With a null or blank readId the click does nothing at all.
        if (!readId.isNullOrBlank()) {
            // A null mark in the holder means the sentence has no highlight yet, so the click
            // creates one instead of offering removal.
            if (myHighlightMark.element == null) {
                activity.launch {
                    CreateHighlightCoroutine(
                        readId,
                        readType,
                        sentence,
                        position,
                        startIndex,
                        endIndex,
                        markType,
                        deleteHighlightMarkIv,
                        dialog
                    )
                }
            } else {
                // The message depends on the delete icon: if it is visible, the user is asked to
                // confirm removal; otherwise they are told to remove the note before adding a
                // highlight mark.
                DialogUtil.showConfirmDialog(
                    activity,
                    activity.getString(R.string.mark_highlight),
                    if (deleteHighlightMarkIv.visibility == View.VISIBLE) activity.getString(
                        R.string.confirm_remove_highlight_mark
                    ) else activity.getString(R.string.remove_note_before_add_highlight_mark),
                    activity.getString(R.string.confirm),
                    null,
                    DeleteHighlightAction(
                        activity,
                        myHighlightMark,
                        deleteHighlightMarkIv,
                        dialog
                    )
                )
            }
        }
    }
}
