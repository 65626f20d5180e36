/*
 * Validates the password field on each edit, with behaviour set by the activity's loginType. For
 * "login", any non-blank text enables Continue and the error hint is hidden. For "register", two
 * rule rows (length at least 8, and a letter according to checkPasswordStrength) are each drawn
 * green or gray, and Continue needs both. Any other type does nothing.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class PasswordInputValidationWatcher(private val activity: PasswordInputActivity) : (Editable) -> Unit {
    override fun invoke(s: Editable) {
        // Both flags start false and are only set in the register branch.
        var minLengthOk = false
        var letterOk = false
        when (activity.loginType) {
            "login" -> {
                activity.findViewById<Button>(R.id.mContinueBtn).isEnabled = s.toString().isNotBlank()
                activity.findViewById<QuickSandFontTextView>(R.id.mLoginErrorHint).setGone(true)
            }
            "register" -> {
                // Length counts raw characters including spaces: "abc defg" is 8 characters long
                // and passes.
                minLengthOk = s.toString().length >= 8
                if (minLengthOk) {
                    activity.findViewById<ImageView>(R.id.mHintIv0).setImageResource(R.drawable.ic_yes_circle_green)
                    activity.findViewById<QuickSandFontTextView>(R.id.mHintTv0).setTextColor(ContextCompat.getColor(activity, R.color.green_right))
                } else {
                    activity.findViewById<ImageView>(R.id.mHintIv0).setImageResource(R.drawable.ic_check_circle_empty_gray)
                    activity.findViewById<QuickSandFontTextView>(R.id.mHintTv0).setTextColor(ContextCompat.getColor(activity, R.color.gray_bf))
                }

                val result = LoginHelper.checkPasswordStrength(s.toString())
                letterOk = result.hasLetter()
                if (letterOk) {
                    activity.findViewById<ImageView>(R.id.mHintIv1).setImageResource(R.drawable.ic_yes_circle_green)
                    activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setTextColor(ContextCompat.getColor(activity, R.color.green_right))
                } else {
                    activity.findViewById<ImageView>(R.id.mHintIv1).setImageResource(R.drawable.ic_check_circle_empty_gray)
                    activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setTextColor(ContextCompat.getColor(activity, R.color.gray_bf))
                }

                // Continue is enabled only when both rules hold, so a 7-character entry keeps it
                // disabled whatever checkPasswordStrength reports.
                activity.findViewById<Button>(R.id.mContinueBtn).isEnabled = minLengthOk && letterOk
            }
            else -> {}
        }
    }
}
