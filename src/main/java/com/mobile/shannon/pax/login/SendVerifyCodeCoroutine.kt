/*
 * Requests an SMS code for the activity's phone number, with a toast on success and a countdown
 * reset otherwise.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.controllers.UserController

class SendVerifyCodeCoroutine(private val activity: ForgetPasswordActivity) {

  suspend operator fun invoke() {
    val phoneNum = activity.getPhoneNumber()
    UserController.reqSmsCode(phoneNum, SendSmsSuccessCallback(activity), ResendCodeCancelCallback(activity))
  }

}
