/*
 * Serves as a submit callback for a thought editor. Invoking it with the edited text launches
 * thoughtModifyCoroutine in the activity's coroutine scope, passing the Ref that holds the thought
 * being changed and the dialog Ref.
 */
package com.mobile.shannon.pax.dictionary

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ThoughtSubmitAction(private val activity: PaxBaseActivity, private val mMyThought: Ref.ObjectRef<ReadMark?>, private val mDialog: Ref.ObjectRef<BottomSheetDialog?>) : Function1<String, Unit> {
    override fun invoke(text: String) {
        activity.launch { thoughtModifyCoroutine(mMyThought, text, mDialog) }
    }

}
