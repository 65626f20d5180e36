/*
 * After each edit, records on ResetPasswordActivity whether the first password field is blank;
 * whitespace-only text counts as empty.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import kotlin.jvm.internal.Lambda

class ResetPasswordFirstFieldWatcher(private val activity: ResetPasswordActivity) : Lambda<Unit>(1), Function1<Editable, Unit> {
    override fun invoke(editable: Editable) {
        activity.mPasswordIsEmpty = editable.toString().isBlank()
    }
}
