/*
 * Routes clicks on the email verification screen by an integer action code fixed at construction:
 * 0 closes the screen, 1 shows the contact layout and reloads data, 2 opens the contact dialog, 3
 * switches to password entry, and any other value starts email login.
 */
package com.mobile.shannon.pax.login

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.LinearLayoutCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import app.ui.view.setVisible

class EmailVerifyClickListener(val activity: EmailVerifyActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            //显示联系我们
            1 -> {
                activity.findViewById<LinearLayoutCompat>(R.id.mContactUsLayout).setVisible(true)
                activity.initData()
            }

            //联系我们点击
            2 -> {
                LoginHelper.showContactDialog(activity)
            }

            // 使用密码继续登录 点击
            3 -> {
                // The email is passed on so the password screen opens for the same account, and
                // finishing removes this screen from the back stack.
                activity.startActivity<PasswordInputActivity>("email" to activity.email)
                activity.finish()
            }

            //继续登录
            else -> {
                // The continue button is disabled and loading is shown before the coroutine
                // starts, so a second tap cannot launch another login while this one runs.
                activity.findViewById<Button>(R.id.mContinueBtn).isEnabled = false
                DialogUtil.showLoading(activity)
                activity.launch {
                    activity.emailLogin()
                }
            }
        }
    }
}
