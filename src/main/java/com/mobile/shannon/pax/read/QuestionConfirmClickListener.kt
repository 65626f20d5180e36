/*
 * Confirm-button handler for a bottom-sheet input that may hold a question. Blank input is refused
 * unless allowed. Question text is normalized so it ends with a question mark before it reaches
 * the callback, and any other text is only trimmed. Both accepted paths close the dialog held in
 * the shared reference.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import kotlin.jvm.internal.Ref
import java.lang.StringBuffer

class QuestionConfirmClickListener(
  val allowEmpty: Boolean,
  val input: EditText,
  val context: Context,
  val isQuestion: Boolean,
  val onConfirm: ((content: String) -> Unit)?,
  val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when {
      !allowEmpty && input.text.toString().isBlank() -> {
        ToastUtil.showToast(context.getString(R.string.input_must_not_empty), false)
      }
      else -> {
        if (isQuestion) {
          val normalizedContent = StringBuffer(input.text.toString().trim())

          // Strip trailing spaces and symbols, then end with a question mark
          if (!normalizedContent.contains("?") && !normalizedContent.contains("？")) {
            // Example: if '.' is in symbolChars, "what is it ." loses the '.' and then the space
            // to give "what is it", and "?" is appended after that; input made only of such
            // symbols and spaces empties out and becomes "?".
            while (normalizedContent.isNotEmpty() && (TextSegmentUtils.symbolChars
                .contains(normalizedContent.last())
              || normalizedContent.last() == ' ')
            ) {
              // Replacing the last character with an empty string deletes it in place; the
              // isNotEmpty check ends the loop before last() would throw on an empty buffer.
              normalizedContent.replace(
                normalizedContent.length - 1,
                normalizedContent.length,
                ""
              )
            }
            normalizedContent.append("?")
          }
          onConfirm?.invoke(normalizedContent.toString())
          dialogRef.element.dismiss()
        }
        else {
          onConfirm?.invoke(input.text.toString().trim())
          dialogRef.element.dismiss()
        }
      }
    }
  }
}
