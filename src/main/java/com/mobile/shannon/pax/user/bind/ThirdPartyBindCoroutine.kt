/*
 * Runs the third-party bind under a loading dialog. It sends the phone number, the code, the bind
 * key and the stored verify-code id. Both callbacks dismiss the loading dialog, and success hands
 * the activity to the application.
 */
package com.mobile.shannon.pax.user.bind

import app.util.getTrimmedText
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.fragment_bind_phone.*
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the fields when the coroutine runs, so values typed after the click are still included.
 */
fun BindPhoneFragment.thirdPartyBind(): suspend CoroutineScope.() -> Unit = {
    DialogUtil.showLoading(requireActivity())

    val phone = mEtPhoneNum.getTrimmedText()
    val sms = mEtSmsCode.getTrimmedText()

    UserController.bindPhoneNumber(
            phone = phone,
            code = sms,
            additionalData = thirdPartyBindKey,
            roleChoice = thirdPartyVerifyCode?.id,
            onSuccess = {
                DialogUtil.dismissLoading()
                ToastUtil.showToast(getString(R.string.bind_success), false)
                requireActivity().let {
                    // handleBindSuccess runs only when the host is a BindPhoneActivity; any other
                    // host just sees the toast.
                    if (it is BindPhoneActivity) {
                        PaxApplication.getInstance().handleBindSuccess(it)
                    }
                }
            },
            onFailure = {
                DialogUtil.dismissLoading()
                ToastUtil.showToast(getString(R.string.action_failed_retry), false)
            }
    )
}
