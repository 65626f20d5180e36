/*
 * Keeps fragment.mSmsCodeIsEmpty in step with the code field; whitespace-only input counts as
 * empty.
 */
package com.mobile.shannon.pax.user.bind

import android.text.Editable

class CodeEmptyStateListener(val fragment: BindPhoneFragment) : (Editable) -> Unit {
    override fun invoke(e: Editable) {
        fragment.mSmsCodeIsEmpty = e.toString().isBlank()
    }
}
