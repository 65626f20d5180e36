/*
 * Success callback for the email verification code request: shows a short toast saying the code
 * mail has been sent.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R

internal class EmailBindCodeSentCallback(private val activity: EmailBindActivity) : Function0<Unit> {
    override fun invoke() {
        ToastUtil.showToast(activity.getString(R.string.verify_code_mail_has_been_sent), false)
    }
}
