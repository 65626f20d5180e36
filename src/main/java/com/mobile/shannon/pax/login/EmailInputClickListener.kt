/*
 * Click handler for the email input screen: depending on its type it either closes the screen or
 * runs a loose format check on the entered email and then starts an account check on the
 * activity's coroutine scope.
 */
package com.mobile.shannon.pax.login

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch
import app.util.getTrimmedText

// type 0 closes the screen, any other type checks the entered email
internal class EmailInputClickListener(private val activity: EmailInputActivity, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.finish()

            else -> {
                val email = activity.findViewById<PowerfulEditText>(R.id.mEmailEt).getTrimmedText()
                // The check only requires an @ and a dot anywhere in the text, so "a@b." passes
                // and "a.b" fails.
                if (email.contains("@") && email.contains(".")) {
                    DialogUtil.showLoading(activity)
                    // The loading dialog is shown before the coroutine is launched, and the click
                    // handler returns without waiting for the check.
                    activity.launch { activity.checkAccount(email) }
                } else {
                    ToastUtil.showToast(if (isChinese()) "请输入正确的邮箱" else "Please enter the correct email", false)
                }
            }
        }
    }
}
