/*
 * Shows the "code sent" toast once an SMS request succeeds; the response's contents are not read.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.user.SendSmsResponse

class SendSmsSuccessCallback(private val activity: ForgetPasswordActivity) : (SendSmsResponse) -> Unit {
  override fun invoke(it: SendSmsResponse) {
    ToastUtil.showToast(activity.getString(R.string.has_sent_sms_code), false)
  }
}
