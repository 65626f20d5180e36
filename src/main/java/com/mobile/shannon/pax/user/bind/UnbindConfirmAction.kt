/*
 * Opens the security verify dialog and hands it an UnbindLoginResponseHandler for this fragment.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.pax.login.LoginHelper

class UnbindConfirmAction(private val thisRef: UnbindPhoneFragment) : () -> Unit {
    override fun invoke() {
        LoginHelper.showSecurityVerifyDialog(thisRef.requireContext(), UnbindLoginResponseHandler(thisRef))
    }
}
