/*
 * Resend action for phone verification. It launches a coroutine on the activity's scope that
 * requests a new SMS code for the stored phone. As in loadPhoneVerify, success shows a toast, and
 * any non-blank send info or error text is written into the second hint line.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch

class PhoneVerifyRetryAction
    (private val activity: PhoneVerifyActivity) : () -> Unit {
    override fun invoke() {
        activity.launch {
            val phone = activity.phone
            UserController.reqSmsCode(phone, { sendSmsResponse ->
                ToastUtil.showToast(activity.getString(R.string.has_sent_sms_code), false)
                val sms_send_info = sendSmsResponse.sms_send_info
                // Blank or missing send info keeps whatever hint text is already shown.
                if (!(sms_send_info == null || sms_send_info.isBlank())) {
                    activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setText(sendSmsResponse.sms_send_info)
                }
            }, { s ->
                if (!(s == null || s.isBlank())) {
                    activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setText(s)
                }
            })
        }
    }
}
