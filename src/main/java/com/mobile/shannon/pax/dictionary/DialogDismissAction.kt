/*
 * Runs when a word translation bottom sheet is dismissed. It calls the optional callback, clears
 * the selected spans in the source text view, and removes the dialog held in the ref from the
 * helper's open dialogs.
 */
package com.mobile.shannon.pax.dictionary

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlin.jvm.internal.Ref

class DialogDismissAction(
        private val onDismissCallback: (() -> Unit)?,
        private val view: GetWordTextView,
        private val dialog: Ref.ObjectRef<BottomSheetDialog>) : () -> Unit {

    override operator fun invoke() {
        onDismissCallback?.invoke()
        view.clearSelectedSpans()
        WordTranslationDialogHelper.openDialogs.remove(dialog.element)
    }
}
