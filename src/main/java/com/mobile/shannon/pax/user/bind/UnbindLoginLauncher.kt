/*
 * Opens the security verification dialog; UnbindConfirmResponseHandler handles its result and then
 * unbinds the phone.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.pax.login.LoginHelper

class UnbindLoginLauncher(val fragment: UnbindPhoneFragment) : () -> Unit {
    override fun invoke() {
        LoginHelper.showSecurityVerifyDialog(fragment.requireContext(), UnbindConfirmResponseHandler(fragment))
    }
}
