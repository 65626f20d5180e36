/*
 * Switches the fragment's login button on or off each time the phone-is-empty flag is assigned.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PhoneIsEmptyProperty(initialValue: Boolean, private val fragment: SmsLoginFragment) :
    ObservableProperty<Boolean>(initialValue) {
    /**
     * This runs only after an assignment, not for the initial value. Enabled means both phone and
     * code are non-empty, so phone false with code true leaves the button disabled.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        (fragment.findCachedView(R.id.mLoginBtn) as QuickSandFontTextView?)?.isEnabled = !newValue && !fragment.mSmsCodeIsEmpty
    }
}
