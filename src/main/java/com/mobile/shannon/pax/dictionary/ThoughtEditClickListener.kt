package com.mobile.shannon.pax.dictionary

import android.view.View
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.writeQuestionMarkDialog
import com.mobile.shannon.pax.read.writeThoughtMarkDialogDefault
import kotlin.jvm.internal.Ref

class ThoughtEditClickListener(
        val activity: PaxBaseActivity,
        val sentence: String,
        val thoughtRef: Ref.ObjectRef<*>,
        val dialogRef: Ref.ObjectRef<*>,
        val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Kind 0 edits a thought. Any other value edits a question.
        when (kind) {
            0 -> {
                // A null mark or null content opens the editor empty. An element that is not a
                // ReadMark throws ClassCastException.
                val content = (thoughtRef.element as ReadMark?)?.markContent ?: ""
                activity.writeThoughtMarkDialogDefault(sentence, content, false, ThoughtSubmitAction(activity, thoughtRef, dialogRef))
            }

            else -> {
                val content = (thoughtRef.element as ReadMark?)?.markContent ?: ""
                activity.writeQuestionMarkDialog(sentence, content, false, true, ModifyQuestionMarkLaunchAction(activity, thoughtRef, dialogRef))
            }
        }
    }
}
