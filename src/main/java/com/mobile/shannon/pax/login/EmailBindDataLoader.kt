/*
 * Starts the activity's SMS countdown, if it has one, and sends the email code in a coroutine on
 * the activity's own scope.
 */
package com.mobile.shannon.pax.login

import kotlinx.coroutines.launch

class EmailBindDataLoader
    (private val activity: EmailBindActivity) : () -> Unit {
    override fun invoke() {
        activity.smsTimer?.startTimer()
        activity.launch { sendEmailCode(activity) }
    }
}
