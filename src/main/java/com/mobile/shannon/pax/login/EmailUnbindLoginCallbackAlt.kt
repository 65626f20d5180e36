/*
 * On a login response for the unbind screen, starts a coroutine in the activity's scope and calls
 * UserController.unbindEmail. Its completion callback toasts the unbind success string and closes
 * the activity.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.LoginResponse
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class EmailUnbindLoginCallbackAlt(private val activity: EmailUnbindActivity) : Lambda<Unit>(1), Function1<LoginResponse, Unit> {
    override fun invoke(it: LoginResponse) {
        activity.launch {
            UserController.unbindEmail {
                ToastUtil.showToast(activity.getString(R.string.unbind_success), false)
                activity.finish()
            }
        }
    }
}
