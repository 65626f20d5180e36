/*
 * Keeps fragment.mPhoneIsEmpty in step with the phone field; whitespace-only input counts as
 * empty.
 */
package com.mobile.shannon.pax.user.bind

import android.text.Editable

class PhoneEmptyStateListener(val fragment: BindPhoneFragment) : (Editable) -> Unit {
    override fun invoke(e: Editable) {
        fragment.mPhoneIsEmpty = e.toString().isBlank()
    }
}
