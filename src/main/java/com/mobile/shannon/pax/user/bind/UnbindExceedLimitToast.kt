/*
 * Shows the verify-code limit toast when the unbind screen's button is pressed.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R

class UnbindExceedLimitToast(private val thisRef: UnbindPhoneFragment): () -> Unit {
    override fun invoke() {
        ToastUtil.showToast(thisRef.getString(R.string.req_verify_code_exceed_limit), false)
    }
}
