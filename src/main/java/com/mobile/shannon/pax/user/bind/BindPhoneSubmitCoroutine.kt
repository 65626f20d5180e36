/*
 * Submits the phone number and SMS code to bind them to the current account; on success it shows a
 * toast and closes the activity.
 */
package com.mobile.shannon.pax.user.bind

import app.util.getTrimmedText
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.android.synthetic.main.fragment_bind_phone.*
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the block instead of running it, so launch(block = …) reads the fields when the
 * coroutine executes.
 */
fun BindPhoneFragment.bindPhoneSubmit(): suspend CoroutineScope.() -> Unit = {
    val phone = mEtPhoneNum.getTrimmedText()
    val sms = mEtSmsCode.getTrimmedText()
    val result = UserController.bindPhone(phone, sms)
    if (result is Result.Success) {
        // A failed result does nothing here, so the screen stays open.
        ToastUtil.showToast(getString(R.string.bind_success), false)
        requireActivity().finish()
    }
}
