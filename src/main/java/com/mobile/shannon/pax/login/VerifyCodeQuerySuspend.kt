/*
 * Requests a verify code, choosing email or SMS by whether LoginHelper.isValidEmail accepts the
 * account; on success a matching toast is shown through the given context.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController

/**
 * Query verify code.
 */
suspend fun verifyCodeQuerySuspend(account: String, context: Context) =
    if (LoginHelper.isValidEmail(account)) {
        UserController.reqEmailVerifyCode(
            account, successCb = {
                ToastUtil.instance.showToast(context.getString(R.string.verify_code_mail_has_been_sent), false)
            }
        )
    } else {
        // Any account not accepted as an email, a blank one included, is sent as a phone number.
        UserController.reqSmsCode(account, successCb = {
            ToastUtil.instance.showToast(context.getString(R.string.has_sent_sms_code), false)
        })
    }
