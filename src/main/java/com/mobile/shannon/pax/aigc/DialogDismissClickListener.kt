/*
 * Handles clicks on the close control of several dialog kinds. The kind is picked by an integer
 * code fixed at construction. The dialog is read from a shared reference only at click time. Code
 * 1 treats it as an optional MaterialDialog, code 7 hands the close to ExamHelper, and every other
 * code dismisses a BottomSheetDialog.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.entity.study.ExamHelper
import kotlin.jvm.internal.Ref

/**
 * Because the dialog sits in a Ref.ObjectRef, the listener can be built before the dialog exists,
 * as long as the element is assigned before the first click.
 */
class DialogDismissClickListener(private val dialogRef: Ref.ObjectRef<Any?>, private val type: Int) : View.OnClickListener {
    /**
     * Only codes 1 and 7 differ; every other value, including negatives and values above 28, takes
     * the BottomSheetDialog path.
     */
    override fun onClick(view: View) {
        when (type) {
            // The non-null cast throws if element is still null or holds another dialog type when
            // clicked.
            0 -> (dialogRef.element as BottomSheetDialog).dismiss()
            // The nullable cast with a safe call makes a click before the dialog is assigned do
            // nothing.
            1 -> (dialogRef.element as MaterialDialog?)?.dismiss()
            2 -> (dialogRef.element as BottomSheetDialog).dismiss()
            3 -> (dialogRef.element as BottomSheetDialog).dismiss()
            4 -> (dialogRef.element as BottomSheetDialog).dismiss()
            5 -> (dialogRef.element as BottomSheetDialog).dismiss()
            6 -> (dialogRef.element as BottomSheetDialog).dismiss()
            // Both the reference and the clicked view go to ExamHelper, so what closing means for
            // this kind is decided there.
            7 -> ExamHelper.onCloseClick(dialogRef, view)
            8 -> (dialogRef.element as BottomSheetDialog).dismiss()
            9 -> (dialogRef.element as BottomSheetDialog).dismiss()
            10 -> (dialogRef.element as BottomSheetDialog).dismiss()
            11 -> (dialogRef.element as BottomSheetDialog).dismiss()
            12 -> (dialogRef.element as BottomSheetDialog).dismiss()
            13 -> (dialogRef.element as BottomSheetDialog).dismiss()
            14 -> (dialogRef.element as BottomSheetDialog).dismiss()
            15 -> (dialogRef.element as BottomSheetDialog).dismiss()
            16 -> (dialogRef.element as BottomSheetDialog).dismiss()
            17 -> (dialogRef.element as BottomSheetDialog).dismiss()
            18 -> (dialogRef.element as BottomSheetDialog).dismiss()
            19 -> (dialogRef.element as BottomSheetDialog).dismiss()
            20 -> (dialogRef.element as BottomSheetDialog).dismiss()
            21 -> (dialogRef.element as BottomSheetDialog).dismiss()
            22 -> (dialogRef.element as BottomSheetDialog).dismiss()
            23 -> (dialogRef.element as BottomSheetDialog).dismiss()
            24 -> (dialogRef.element as BottomSheetDialog).dismiss()
            25 -> (dialogRef.element as BottomSheetDialog).dismiss()
            26 -> (dialogRef.element as BottomSheetDialog).dismiss()
            27 -> (dialogRef.element as BottomSheetDialog).dismiss()
            28 -> (dialogRef.element as BottomSheetDialog).dismiss()
            else -> (dialogRef.element as BottomSheetDialog).dismiss()
        }
    }
}
