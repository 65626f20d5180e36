/*
 * Confirm-button handler for a bottom-sheet text input: it refuses blank text unless empty input
 * is allowed, and otherwise hands the trimmed text to the callback and closes the dialog.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import kotlin.jvm.internal.Ref

class InputConfirmClickListener(
  val input: EditText,
  val allowEmpty: Boolean,
  val context: Context,
  val onConfirm: ((content: String) -> Unit)?,
  val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : View.OnClickListener {
  override fun onClick(view: View?) {
    // isBlank counts whitespace-only text as empty, so "   " is refused while allowEmpty is false
    // and the dialog stays open.
    if (!allowEmpty && input.text.toString().isBlank()) {
      ToastUtil.showToast(context.getString(R.string.input_must_not_empty), false)
    } else {
      onConfirm?.invoke(input.text.toString().trim())
      // dialogRef.element is read on each accepted click, so it must be assigned before the button
      // can be pressed.
      dialogRef.element.dismiss()
    }
  }
}
