/*
 * Drives the send-code button while the resend countdown runs. Each tick disables the button and
 * shows the whole seconds left; on finish the button is reset with resendDelay.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.CountdownHelper
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class SmsCountDownCallback(private val fragment: BindPhoneFragment, private val resendDelay: Long) :
    CountdownHelper.TickListener {
    override fun onTick(millisUntilFinished: Long) {
        fragment.view?.findViewById<QuickSandFontTextView>(R.id.mSendSmsCodeBtn)?.apply {
            isEnabled = false
            // Integer division truncates, so 4999 ms shows 4 followed by the seconds suffix.
            text = (millisUntilFinished / 1000).toString() + fragment.getString(R.string.sms_code_second)
        }
    }

    override fun onFinish() {
        // Skips the reset when the fragment's view or the button is gone.
        if (fragment.view?.findViewById<QuickSandFontTextView>(R.id.mSendSmsCodeBtn) != null) {
            fragment.resetSendSmsButton(resendDelay)
        }
    }
}
