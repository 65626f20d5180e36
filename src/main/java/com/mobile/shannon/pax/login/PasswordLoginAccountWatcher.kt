/*
 * Each edit updates mPhoneIsEmpty from blankness and posts the untrimmed text as an
 * AccountInputEvent on the default EventBus.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import com.mobile.shannon.pax.entity.user.AccountInputEvent
import org.greenrobot.eventbus.EventBus

class PasswordLoginAccountWatcher(private val fragment: PasswordLoginFragment) : (Editable) -> Unit {
    override fun invoke(s: Editable) {
        fragment.mPhoneIsEmpty = s.toString().isBlank()
        EventBus.getDefault().post(AccountInputEvent(s.toString()))
    }
}
