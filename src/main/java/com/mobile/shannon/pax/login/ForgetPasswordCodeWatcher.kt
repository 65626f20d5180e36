/*
 * Each edit sets mSmsCodeIsEmpty to whether the code text is blank.
 */
package com.mobile.shannon.pax.login

import android.text.Editable

class ForgetPasswordCodeWatcher(private val activity: ForgetPasswordActivity) : (Editable) -> Unit {
    override fun invoke(it: Editable) {
        activity.mSmsCodeIsEmpty = it.toString().isBlank()
    }
}
