/*
 * Checks the text typed into the chooser's password field through fetchDocByLocalId and reports
 * the outcome in hintTv. A failed request or a false verify flag shows a red message. A passing
 * check shows a green message, waits briefly, runs the optional callback, then hides the keyboard
 * and the dialog.
 */
package com.mobile.shannon.pax.floatball

import android.content.Context
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 校验文档密码，校验通过后关闭密码弹窗
 */
suspend fun CoroutineScope.VerifyPasswordCoroutine(docView: FloatChooseDocView, onVerifySuccess: (() -> Unit)?, context: Context) {
    // If passwordEt is null, toString on the null text yields the string "null", and that string
    // is sent as the password.
    val password = docView.passwordEt?.text.toString()
    PaxDocController.fetchDocByLocalId(password = password, onFail = {
        docView.hintTv.text = context.getString(R.string.verify_failed)
        docView.hintTv.setTextColor(ContextCompat.getColor(context, R.color.red))
    }, onSuccess = {
        if (it.verify) {
            // Only the success path switches to Dispatchers.Main, in the receiver scope; the
            // red-message updates run on whatever thread delivers the callback.
            launch(Dispatchers.Main) {
                docView.hintTv.text = context.getString(R.string.verify_success)
                docView.hintTv.setTextColor(ContextCompat.getColor(context, R.color.green_right))
                // The 300 ms pause keeps the green message visible before the callback runs and
                // the dialog closes.
                delay(300)
                onVerifySuccess?.invoke()
                KeyboardUtils.hideSoftInput(docView.dialogContainer)
                docView.dialogContainer.setGone(true)
            }
        } else {
            docView.hintTv.text = context.getString(R.string.password_wrong_retry)
            docView.hintTv.setTextColor(ContextCompat.getColor(context, R.color.red))
        }
    })
}
