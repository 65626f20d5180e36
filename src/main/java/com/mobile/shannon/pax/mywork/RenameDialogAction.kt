/*
 * Menu action that opens a text input prefilled with the document's current title. The entered
 * text goes to RenameInputCallback, which checks it and starts the rename.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref
import com.mobile.shannon.pax.util.dialog.DialogUtil

internal class RenameDialogAction(
    private val activity: PaxBaseActivity,
    private val paxDoc: PaxDoc,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
) : () -> Unit {

    /**
     * The menu sheet is not dismissed here; mDialog is handed on to the input callback instead.
     */
    override fun invoke() {
        DialogUtil.showInputDialog(
            activity,
            PaxApplication.application().getString(R.string.rename),
            paxDoc.metadata?.title() ?: "",
            PaxApplication.application().getString(R.string.rename_input_hint),
            RenameInputCallback(activity, paxDoc, mDialog),
        )
    }
}
