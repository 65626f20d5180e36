/*
 * Once security verification returns, starts the unbind confirmation in the fragment's coroutine
 * scope, whatever the LoginResponse is, even null.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.pax.entity.user.LoginResponse
import kotlinx.coroutines.launch

class UnbindConfirmResponseHandler(private val fragment: UnbindPhoneFragment) : (LoginResponse?) -> Unit {
    override fun invoke(responseBody: LoginResponse?) {
        fragment.launch {
            with(UnbindPhoneConfirmCoroutine) { fragment.unbindPhoneConfirm() }
        }
    }
}
