/*
 * Text-change callback that enables Continue only for non-blank input and hides mHintTv2 via
 * setGone(true) on every edit.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import android.widget.Button
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class EmailVerifyInputWatcher(private val activity: EmailVerifyActivity) : (Editable) -> Unit {
    override fun invoke(s: Editable) {
        activity.findViewById<Button>(R.id.mContinueBtn).isEnabled = s.toString().isNotBlank()
        activity.findViewById<QuickSandFontTextView>(R.id.mHintTv2).setGone(true)
    }
}
