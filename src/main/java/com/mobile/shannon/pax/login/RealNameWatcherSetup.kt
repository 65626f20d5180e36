/*
 * Configures a text-changed listener holder by installing a NameIdErrorResetListener as its
 * after-text-changed handler, passing along both error hints, both input fields and the activity.
 * Only that one handler is assigned here.
 */
package com.mobile.shannon.pax.login

import android.widget.EditText
import android.widget.TextView
import com.mobile.shannon.pax.PaxBaseActivity
import app.ui.view.TextChangedListenerHolder

internal class RealNameWatcherSetup(
    private val errorHint: TextView,
    private val nameEt: EditText,
    private val context: PaxBaseActivity,
    private val errorHint1: TextView,
    private val idCardEt: EditText
) : Function1<TextChangedListenerHolder, Unit> {
    override fun invoke(holder: TextChangedListenerHolder) {
        holder.afterTextChangedListener = NameIdErrorResetListener(
            errorHint0 = errorHint,
            nameEt = nameEt,
            context = context,
            errorHint1 = errorHint1,
            idCardEt = idCardEt
        )
    }
}
