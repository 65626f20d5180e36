/*
 * Shows a success message in green in hintTv, then waits 300 ms before running onVerifySuccess and
 * dismissing the dialog.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import kotlinx.coroutines.delay

suspend fun verifySuccess(hintTv: TextView, onVerifySuccess: (() -> Unit)?, dialog: MaterialDialog, context: Context) {
    hintTv.run {
        setTextColor(ContextCompat.getColor(context, R.color.green_right))
        // This cast requires context to be a PaxBaseActivity; any other Context throws
        // ClassCastException here.
        text = (context as PaxBaseActivity).getString(R.string.verify_success)
    }
    delay(300)
    onVerifySuccess?.invoke()
    dialog.dismiss()
}
