/*
 * Closes the bind-phone screen when clicked. Action 0 just finishes the activity. Any other action
 * also finishes it, but first hands it to the application's exit handling when thirdBindKey is
 * blank.
 */
package com.mobile.shannon.pax.user.bind

import android.view.View
import com.mobile.shannon.pax.PaxApplication

class BindPhoneActivityClickListener(val activity: BindPhoneActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            else -> {
                if (activity.thirdBindKey.isNotBlank()) {
                    activity.finish()
                } else {
                    // Not bound through a third-party login: let the application handle leaving this screen
                    PaxApplication.instance.exitBindPhone(activity)
                    activity.finish()
                }
            }
        }
    }
}
