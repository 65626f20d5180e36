/*
 * Configuration block for a text-change listener holder. It installs an after-text-changed handler
 * that hides both error hints and puts the focused background back on the name and ID-card fields,
 * so any edit clears earlier validation errors.
 */
package com.mobile.shannon.pax.login

import android.widget.EditText
import android.widget.TextView
import com.mobile.shannon.pax.PaxBaseActivity
import app.ui.view.TextChangedListenerHolder

class IdCardTextWatcherSetup
    (private val errorHint0: TextView, private val nameEt: EditText, private val context: PaxBaseActivity,
     private val errorHint1: TextView, private val idCardEt: EditText) : (TextChangedListenerHolder) -> Unit {
    override fun invoke(receiver: TextChangedListenerHolder) {
        receiver.afterTextChangedListener = NameIdErrorResetListener(this.errorHint0, this.nameEt, this.context, this.errorHint1, this.idCardEt)
    }
}
