/*
 * Used as a no-argument function; opens the security dialog with EmailUnbindLoginCallback.
 */
package com.mobile.shannon.pax.login

class UnbindEmailAction(private val activity: EmailUnbindActivity) : () -> Unit {

    override fun invoke() {
        LoginHelper.showSecurityVerifyDialog(activity, EmailUnbindLoginCallback(activity))
    }
}
