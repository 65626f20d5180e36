/*
 * On success, shows the set-success toast and closes the activity; the response body is ignored,
 * and the failure callback also closes the screen.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse

internal class ResetPasswordSuccessCallback(private val activity: ResetPasswordActivity) : Function1<BasicResponse, Unit> {
    override fun invoke(it: BasicResponse) {
        ToastUtil.showToast(activity.getString(R.string.set_success), false)
        activity.finish()
    }
}
