/*
 * Handles clicks on the email-binding screen, with the constructor's mode choosing the action.
 * Mode 1 reads and checks the email field, then hands three action objects built on the activity
 * to dispatchBySmsVerifyTimes, which picks among them. Mode 0 closes the activity, and any other
 * mode starts the bind coroutine on it.
 */
package com.mobile.shannon.pax.login

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as VerifyCodeController
import kotlinx.coroutines.launch
import app.util.getTrimmedText

class EmailBindClickListener(
    activity: EmailBindActivity,
    mode: Int
) : View.OnClickListener {
    private val activity: EmailBindActivity = activity
    private val mode = mode

    override fun onClick(view: View?) {
        when (mode) {
            1 -> {
                val emailAddress = getTrimmedText(activity.findViewById(R.id.mEmailEt))
                // A blank field stops here with the same toast the format check uses, so
                // EmailChecker only ever sees non-blank text.
                if (emailAddress.isBlank()) {
                    ToastUtil.showToast(activity.getString(R.string.please_input_legal_email), false)
                    return
                }
                if (EmailChecker.isValidEmail(emailAddress)) {
                    VerifyCodeController.dispatchBySmsVerifyTimes(
                        onCanSend = EmailBindActivity.SendSmsCodeAction(activity),
                        onShowProtocolDialog = EmailBindActivity.ShowLoginProtocolAction(activity),
                        onShowTooMany = EmailBindActivity.ShowLimitToastAction(activity)
                    )
                } else {
                    ToastUtil.showToast(activity.getString(R.string.please_input_legal_email), false)
                }
            }
            0 -> {
                activity.finish()
            }
            else -> {
                // Every mode other than 0 and 1 falls through to here, so it binds the email.
                activity.launch(block = EmailBindActivity.BindEmailCoroutine(activity))
            }
        }
    }
}
