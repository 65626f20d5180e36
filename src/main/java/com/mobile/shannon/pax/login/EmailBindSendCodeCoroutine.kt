/*
 * Requests an email verification code for the trimmed address in the email field; success toasts
 * that the mail was sent, and failure cancels the countdown and resets the button.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.PowerfulEditText
import app.util.getTrimmedText

internal suspend fun sendEmailCode(activity: EmailBindActivity) {
    val remail = activity.findViewById<PowerfulEditText>(R.id.mEmailEt).getTrimmedText()
    UserController.reqEmailVerifyCode(email = remail,
        successCb = EmailBindCodeSentCallback(activity),
        failureCb = EmailBindTimerResetCallback(activity)
    )
}
