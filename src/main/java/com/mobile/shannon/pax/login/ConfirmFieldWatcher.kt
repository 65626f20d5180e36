/*
 * Text-change callback for a confirmation field: any non-blank input enables the continue button,
 * and every edit hides the second hint view.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import android.widget.Button
import android.widget.TextView
import app.ui.view.setGone
import kotlin.jvm.internal.Lambda

class ConfirmFieldWatcher(private val continueBtn: Button, private val hintTv2: TextView) : Lambda<Unit>(1), Function1<Editable, Unit> {
    override fun invoke(editable: Editable) {
        continueBtn.isEnabled = editable.toString().isNotBlank()
        hintTv2.setGone(true)
    }
}
