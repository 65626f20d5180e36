package com.mobile.shannon.pax.user.bind

import kotlinx.android.synthetic.main.fragment_bind_phone.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// The bind button is enabled only when both the phone number and the SMS code are filled in.
class PhoneEmptyObserver(initialState: Boolean, private val thisRef: BindPhoneFragment) : ObservableProperty<Boolean>(initialState) {

    /**
     * Runs after every assignment, even an unchanged one, and reads the SMS flag from the
     * fragment.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        thisRef.mBindBtn.isEnabled = !newValue && !thisRef.mSmsCodeIsEmpty
    }
}
