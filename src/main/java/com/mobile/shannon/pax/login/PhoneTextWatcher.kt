/*
 * Enables the continue button only while the edited text has at least one non-whitespace
 * character, checking again after every edit.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import android.widget.Button
import com.mobile.shannon.pax.R

class PhoneTextWatcher(
    private val activity: PhoneInputActivity,
) : ((Editable) -> Unit) {

    override fun invoke(s: Editable) {
        activity.findViewById<Button>(R.id.mContinueBtn).isEnabled = !s.toString().isBlank()
    }
}
