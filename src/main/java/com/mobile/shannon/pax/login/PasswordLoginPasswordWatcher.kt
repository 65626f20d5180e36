/*
 * Each edit sets mPasswordIsEmpty to whether the password text is blank, which includes
 * whitespace-only text.
 */
package com.mobile.shannon.pax.login

import android.text.Editable

class PasswordLoginPasswordWatcher(private val fragment: PasswordLoginFragment) : (Editable) -> Unit {
    override fun invoke(it: Editable) {
        fragment.mPasswordIsEmpty = it.toString().isBlank()
    }
}
