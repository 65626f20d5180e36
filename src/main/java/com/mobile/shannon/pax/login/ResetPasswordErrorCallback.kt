package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R

internal class ResetPasswordErrorCallback(private val activity: ResetPasswordActivity) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        // The error code is not used; the failure is shown and the screen closes, as on success.
        ToastUtil.showToast(activity.getString(R.string.action_failed_retry), false)
        activity.finish()
    }
}
