/*
 * Mirrors PhoneEmptyObserver for the SMS code field.
 */
package com.mobile.shannon.pax.user.bind

import kotlinx.android.synthetic.main.fragment_bind_phone.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SmsCodeEmptyObserver(initialState: Boolean, private val thisRef: BindPhoneFragment) : ObservableProperty<Boolean>(initialState) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // The bind button is enabled only when both the code and the phone number are non-empty.
        thisRef.mBindBtn.isEnabled = !newValue && !thisRef.mPhoneIsEmpty
    }
}
