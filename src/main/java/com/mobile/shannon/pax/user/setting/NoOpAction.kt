/*
 * Does nothing when invoked. ThirdPartyLoginCancelHandler passes it as the reset-password dialog's
 * callback.
 */
package com.mobile.shannon.pax.user.setting

object NoOpAction: () -> Unit {
    override fun invoke() {

    }
}
