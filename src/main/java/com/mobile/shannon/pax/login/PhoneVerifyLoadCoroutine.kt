/*
 * Requests an SMS code for the activity's phone number and reports the outcome in the second hint
 * line. On success it shows a confirmation toast and any send info from the response; on failure
 * it shows the error text.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.QuickSandFontTextView

suspend fun loadPhoneVerify(activity:PhoneVerifyActivity
): Unit {
    val phone = activity.phone
    UserController.reqSmsCode(phone, { sendSmsResponse ->
        ToastUtil.showToast(activity.getString(R.string.has_sent_sms_code), false)
        val sms_send_info = sendSmsResponse.sms_send_info
        // Null or blank text leaves the hint unchanged, both for the send info here and for the
        // failure message below.
        if (!(sms_send_info == null || sms_send_info.isBlank())) {
            activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setText(sendSmsResponse.sms_send_info)
        }
    }, { s ->
        if (!(s == null || s.isBlank())) {
            activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setText(s)
        }
    })
}
