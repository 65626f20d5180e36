/*
 * Asks UserController to unbind the phone, passing a callback that toasts success and finishes the
 * host activity. UnbindConfirmResponseHandler starts this after security verification.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController

object UnbindPhoneConfirmCoroutine {
    suspend fun UnbindPhoneFragment.unbindPhoneConfirm() {
        UserController.unbindPhone(
            UnbindPhoneConfirmCoroutine.UnbindConfirmSuccessCallback(this)
        )
    }

    class UnbindConfirmSuccessCallback internal constructor(private val fragment: UnbindPhoneFragment) : () -> Unit {
        override fun invoke() {
            ToastUtil.showToast(fragment.getString(R.string.unbind_success), false)
            // requireActivity throws if the fragment is no longer attached when the callback runs.
            fragment.requireActivity().finish()
        }
    }
}
