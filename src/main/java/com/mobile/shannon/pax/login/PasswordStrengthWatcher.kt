/*
 * Live password checklist: on every edit it marks two requirement rows, minimum length and
 * presence of a letter, as green or gray. The continue button is enabled only when both pass. Each
 * row is an icon and label pair, and the Context is used only to resolve colours.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.text.Editable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import kotlin.jvm.internal.Lambda

class PasswordStrengthWatcher(private val hintIv0: ImageView, private val hintTv0: TextView, private val context: Context,
                              private val continueBtn: Button,
                              private val hintIv1: ImageView, private val hintTv1: TextView) : Lambda<Unit>(1), Function1<Editable, Unit> {
    override fun invoke(editable: Editable) {
        // Length counts raw characters, including spaces. For example, seven characters leaves the
        // row gray and eight turns it green.
        val isLengthEnough = editable.toString().length >= 8
        if (isLengthEnough) {
            hintIv0.setImageResource(R.drawable.ic_yes_circle_green)
            hintTv0.setTextColor(ContextCompat.getColor(context, R.color.green_right))
        } else {
            hintIv0.setImageResource(R.drawable.ic_check_circle_empty_gray)
            hintTv0.setTextColor(ContextCompat.getColor(context, R.color.gray_bf))
        }

        // Only hasLetter is read from the LoginHelper.checkPasswordStrength result to decide the
        // second row.
        val strength = LoginHelper.checkPasswordStrength(editable.toString())
        val hasLetter = strength.hasLetter()
        if (hasLetter) {
            hintIv1.setImageResource(R.drawable.ic_yes_circle_green)
            hintTv1.setTextColor(ContextCompat.getColor(context, R.color.green_right))
        } else {
            hintIv1.setImageResource(R.drawable.ic_check_circle_empty_gray)
            hintTv1.setTextColor(ContextCompat.getColor(context, R.color.gray_bf))
        }

        // Both checks must pass, so a long password without a letter passes the length row but
        // still leaves continue disabled.
        continueBtn.isEnabled = isLengthEnough && hasLetter
    }
}
