/*
 * Text-change callback that only asks the activity to refresh its confirm button.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.text.Editable

class AddCustomWordbookInputListener(private val activity: AddCustomWordbookActivity) : (Editable) -> Unit {
    override fun invoke(editable: Editable) {
        activity.updateConfirmButton()
    }
}
