/*
 * Turns thought-mark creation into a one-argument callback. Invoking it with the entered text
 * launches createThoughtMarkCoroutine in the activity's coroutine scope, using the selection data
 * fixed at construction.
 */
package com.mobile.shannon.pax.dictionary

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class CreateThoughtMarkAction(
        private val startIndex: Int,
        private val endIndex: Int,
        private val activity: PaxBaseActivity,
        private val position: Int?,
        private val readId: String,
        private val readType: String,
        private val sentence: String,
        private val readTitle: String?,
        private val mDialog: Ref.ObjectRef<BottomSheetDialog>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // The entered text fills the updateLauncher parameter and position fills sentenceId, so
        // the argument order differs from the constructor's.
        activity.launch { createThoughtMarkCoroutine(readId, readType, text, sentence, position, startIndex, endIndex, readTitle, mDialog) }
    }
}
