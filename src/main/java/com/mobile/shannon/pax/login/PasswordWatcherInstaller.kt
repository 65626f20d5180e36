/*
 * Configuration block for a TextChangedListenerHolder that attaches a PasswordStrengthWatcher to a
 * password field. It forwards the two hint rows, the continue button and the activity, which also
 * serves as the Context for colour lookups.
 */
package com.mobile.shannon.pax.login

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.TextChangedListenerHolder
import com.mobile.shannon.pax.PaxBaseActivity
import kotlin.jvm.internal.Lambda

class PasswordWatcherInstaller(private val hintIv0: ImageView, private val hintTv0: TextView,
                               private val activity: PaxBaseActivity,
                               private val continueBtn: Button,
                               private val hintIv1: ImageView, private val hintTv1: TextView) : Lambda<Unit>(1), Function1<TextChangedListenerHolder, Unit> {
    override fun invoke(holder: TextChangedListenerHolder) {
        // Assigning the property replaces any after-text-changed listener previously set on this
        // holder rather than adding another.
        holder.afterTextChangedListener = PasswordStrengthWatcher(hintIv0, hintTv0, activity, continueBtn, hintIv1, hintTv1)
    }
}
