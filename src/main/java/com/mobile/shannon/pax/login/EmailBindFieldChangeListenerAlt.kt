/*
 * Text-change callback for another email-bind field that also refreshes the activity's bind button
 * on every edit.
 */
package com.mobile.shannon.pax.login

import android.text.Editable

class EmailBindFieldChangeListenerAlt
    (private val activity: EmailBindActivity) : (Editable) -> Unit {
    override fun invoke(it: Editable) {
        activity.updateBindButton()
    }
}
