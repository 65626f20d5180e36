/*
 * Shows the verify-code limit toast when the bind screen's send button is pressed.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R

class ExceedLimitToast(private val thisRef: BindPhoneFragment) : () -> Unit {
    override fun invoke() {
        ToastUtil.showToast(thisRef.getString(R.string.req_verify_code_exceed_limit), false)
    }
}
