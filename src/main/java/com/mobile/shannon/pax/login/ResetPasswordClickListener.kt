/*
 * Click handler for the reset password screen: depending on its type it closes the screen or, once
 * both new password fields match, launches the reset submission on the activity's scope.
 */
package com.mobile.shannon.pax.login

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch

// type 0 closes the screen, any other type submits the new password
internal class ResetPasswordClickListener(private val activity: ResetPasswordActivity, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.finish()

            else -> {
                with(activity) {
                    // Compares the raw text, so leading or trailing spaces count and two empty
                    // fields are treated as matching.
                    if (findViewById<PowerfulEditText>(R.id.mNewPasswordEt).text.toString() != findViewById<PowerfulEditText>(R.id.mNewPasswordConfirmEt).text.toString()) {
                        ToastUtil.showToast(getString(R.string.password_not_same), false)
                    } else {
                        launch { submitReset(this) }
                    }
                }
            }
        }
    }

}
