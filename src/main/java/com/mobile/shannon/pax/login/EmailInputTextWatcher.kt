/*
 * Reacts to each edit of the email field on EmailInputActivity by restyling the field as focused
 * and hiding the hint. Continue is enabled only while LoginHelper.isValidEmail accepts the whole
 * current text, so the button state is re-checked on every keystroke.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import kotlin.jvm.internal.Lambda
import kotlinx.android.synthetic.main.activity_email_input.*

class EmailInputTextWatcher(private val activity: EmailInputActivity) : Lambda<Unit>(1), Function1<Editable, Unit> {
    override fun invoke(editable: Editable) {
        // change background
        activity.mEmailEt.setBackgroundResource(R.drawable.shape_login_edt_focus)

        // hide hint
        activity.mHintTv.setGone(true)

        // set button click enable
        activity.mContinueBtn.isEnabled = LoginHelper.isValidEmail(editable.toString())
    }
}
