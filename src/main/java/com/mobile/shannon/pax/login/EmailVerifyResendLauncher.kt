/*
 * Each invocation launches sendCodeCoroutine as a new coroutine in the activity's scope.
 */
package com.mobile.shannon.pax.login

import kotlinx.coroutines.launch

class EmailVerifyResendLauncher(private val activity: EmailVerifyActivity) : () -> Unit {
    override fun invoke() {
        activity.launch { activity.sendCodeCoroutine() }
    }
}
