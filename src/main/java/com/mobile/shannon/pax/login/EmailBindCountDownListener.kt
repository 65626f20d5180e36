/*
 * Drives the send-code button during the resend countdown: each tick disables the button and shows
 * the whole seconds left, and finishing hands the button back to the activity's reset.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.CountdownHelper
import com.mobile.shannon.pax.widget.QuickSandFontTextView

internal class EmailBindCountDownListener(
    private val activity: EmailBindActivity, private val interval: Long
) : CountdownHelper.TickListener {
    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<QuickSandFontTextView>(R.id.mSendSmsCodeBtn)?.apply {
            isEnabled = false
            // Integer division truncates, so 4999 ms shows as 4 followed by the seconds suffix.
            text = "${millisUntilFinished / 1000}${activity.getString(R.string.sms_code_second)}"
        }
    }

    override fun onFinish() {
        // Resets only if the button view can still be found in the activity.
        if (activity.findViewById<QuickSandFontTextView>(R.id.mSendSmsCodeBtn) != null) {
            activity.resetSendCodeButton(interval)
        }
    }

}
