/*
 * Opens the mark-writing dialog for the sentence, prefilled with the current mark's content or an
 * empty string when the holder is null. Kind 0 edits a thought and submits through
 * ThoughtSubmitAction. Any other kind edits a question, passes true as the fourth flag, and
 * submits through ModifyQuestionMarkLaunchAction.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.writeQuestionMarkDialog
import kotlin.jvm.internal.Ref

class ThoughtEditClickListener(
        val activity: PaxBaseActivity,
        val sentence: String,
        val thoughtRef: Ref.ObjectRef<*>,
        val dialogRef: Ref.ObjectRef<*>,
        val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The holder is read at click time, so the prefill reflects whatever mark it holds
                // then.
                val content = (thoughtRef.element as ReadMark?)?.markContent ?: ""
                activity.writeQuestionMarkDialog(sentence, content, false, false, ThoughtSubmitAction(activity, thoughtRef as Ref.ObjectRef<ReadMark?>, dialogRef as Ref.ObjectRef<BottomSheetDialog?>))
            }

            else -> {
                val content = (thoughtRef.element as ReadMark?)?.markContent ?: ""
                activity.writeQuestionMarkDialog(sentence, content, false, true, ModifyQuestionMarkLaunchAction(activity, thoughtRef as Ref.ObjectRef<ReadMark?>, dialogRef as Ref.ObjectRef<BottomSheetDialog?>))
            }
        }
    }
}
