/*
 * Suspending action that submits the password typed in a bottom sheet through
 * UserController.resetPassword. Its completion callback shows a success toast, runs the optional
 * onSuccess hook and then dismisses the dialog held in the shared ObjectRef.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import kotlin.jvm.internal.Ref

class UpdatePasswordCoroutine(private val passwordEt: EditText, private val context: Context, private val onSuccess: (() -> Unit)?, private val dialog: Ref.ObjectRef<BottomSheetDialog>) {
    suspend operator fun invoke() {
                // The text is trimmed, so " abc1234 " is sent as "abc1234".
                val pwd = passwordEt.text.toString().trim()
                UserController.resetPassword(pwd) {
                    ToastUtil.showToast(context.getString(R.string.update_password_success), false)
                    onSuccess?.invoke()
                    // The dialog is read from the Ref when the callback runs, so it must be
                    // assigned before resetPassword completes.
                    dialog.element.dismiss()
                }
    }
}
