package com.mobile.shannon.pax.login

/**
 * The submit of the phone input screen: asks whether the number is registered, then opens the
 * next step of the sign-in or sign-up flow.
 */
class PhoneInputCoroutine(private val phone: String, private val activity: PhoneInputActivity) {

    suspend operator fun invoke() {
        activity.handlePhoneInput(phone)
    }
}
