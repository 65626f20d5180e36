/*
 * Click handler for the email unbind screen whose behaviour is fixed at construction by
 * actionType: DEFAULT_FLAG closes the activity, and any other value starts the unbind flow.
 */
package com.mobile.shannon.pax.login

import android.view.View
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags

class EmailUnbindClickListener(private val activity: EmailUnbindActivity, private val actionType: Int) : View.OnClickListener {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onClick(v: View?) {
        when (actionType) {
            DEFAULT_FLAG -> {
                activity.finish()
            }

            else -> {
                // Passes three EmailUnbindActivity actions to dispatchBySmsVerifyTimes: the unbind
                // dialog, the confirmation and the verify-limit toast. That call makes the choice
                // among them.
                FeatureFlags.dispatchBySmsVerifyTimes(EmailUnbindActivity.ShowUnbindDialog(activity), EmailUnbindActivity.ShowUnbindConfirm(activity), EmailUnbindActivity.ShowVerifyLimitToast(activity))
            }
        }
    }
}
