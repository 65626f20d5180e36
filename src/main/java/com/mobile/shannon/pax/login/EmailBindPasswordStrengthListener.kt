/*
 * Checks the password as it is typed on the email-bind screen. On each edit it marks two hint rows
 * green or gray, one for length and one for containing a letter. It then stores on the activity
 * whether both rules pass, and only after that refreshes the bind button.
 */
package com.mobile.shannon.pax.login

import android.text.Editable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class EmailBindPasswordStrengthListener
    (private val activity: EmailBindActivity) : (Editable) -> Unit {
    override fun invoke(text: Editable) {
        // Length counts every character of the text, so "abc12345" (8) passes and "abc1234" (7)
        // does not.
        val hasLen = text.toString().length >= 8
        if (!hasLen) {
            activity.findViewById<ImageView>(R.id.mHintIv0).setImageResource(R.drawable.ic_check_circle_empty_gray)
            activity.findViewById<QuickSandFontTextView>(R.id.mHintTv0).setTextColor(ContextCompat.getColor(activity, R.color.gray_bf))
        } else {
            activity.findViewById<ImageView>(R.id.mHintIv0).setImageResource(R.drawable.ic_yes_circle_green)
            activity.findViewById<QuickSandFontTextView>(R.id.mHintTv0).setTextColor(ContextCompat.getColor(activity, R.color.green_right))
        }
        // The strength result is computed again on each edit; only its letter check is used here.
        val result = LoginHelper.checkPasswordStrength(text.toString())
        val hasLetter = result.hasLetter()
        if (!hasLetter) {
            activity.findViewById<ImageView>(R.id.mHintIv1).setImageResource(R.drawable.ic_check_circle_empty_gray)
            activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setTextColor(ContextCompat.getColor(activity, R.color.gray_bf))
        } else {
            activity.findViewById<ImageView>(R.id.mHintIv1).setImageResource(R.drawable.ic_yes_circle_green)
            activity.findViewById<QuickSandFontTextView>(R.id.mHintTv1).setTextColor(ContextCompat.getColor(activity, R.color.green_right))
        }

        // Both rules must hold. For example, "12345678" meets the length but has no letter, so the
        // flag is false.
        activity.isSmsCodeSent = hasLen && hasLetter
        activity.updateBindButton()
    }
}
