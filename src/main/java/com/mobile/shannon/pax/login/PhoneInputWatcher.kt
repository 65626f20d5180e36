/*
 * Text-change handler for the phone input: it toggles the continue button and hides the second
 * hint on every change.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import android.widget.Button
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.setGone

internal class PhoneInputWatcher(private val activity: PhoneVerifyActivity) : Function1<Editable, Unit> {
    override fun invoke(editable: Editable) {
        with(activity.findViewById<Button>(R.id.mContinueBtn)) {
            // Blank means empty or whitespace only, so "   " keeps the button disabled.
            isEnabled = editable.toString().isNotBlank()
        }
        activity.findViewById<QuickSandFontTextView>(R.id.mHintTv2).setGone(true)
    }
}
