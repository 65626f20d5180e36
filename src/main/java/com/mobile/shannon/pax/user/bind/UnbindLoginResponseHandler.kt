/*
 * Once the login response arrives, runs the unbind request in the fragment's coroutine scope; the
 * response, even null, is ignored.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.pax.entity.user.LoginResponse
import kotlinx.coroutines.launch

class UnbindLoginResponseHandler(private val fragment: UnbindPhoneFragment) : (LoginResponse?) -> Unit {
    override fun invoke(responseBody: LoginResponse?) {
        fragment.launch {
            with(UnbindPhoneRequestCoroutine) { fragment.unbindPhoneRequest() }
        }
    }
}
