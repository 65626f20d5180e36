/*
 * Each edit sets mPhoneIsEmpty to whether the phone text is blank.
 */
package com.mobile.shannon.pax.login

import android.text.Editable

class ForgetPasswordPhoneWatcher(private val activity: ForgetPasswordActivity) : (Editable) -> Unit {
    override fun invoke(it: Editable) {
        activity.mPhoneIsEmpty = it.toString().isBlank()
    }
}
