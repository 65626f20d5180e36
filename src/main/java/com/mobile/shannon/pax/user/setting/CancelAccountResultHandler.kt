/*
 * Callback run after an account cancellation request. It ignores the response, tells the user the
 * request was submitted, and logs out.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.util.isChinese

object CancelAccountResultHandler : (Any?) -> Unit {
    // 已提交注销申请
    override fun invoke(response: Any?) {
        // isChinese() picks Chinese or English text, and the response value never changes the
        // message.
        ToastUtil.instance.showToast(
            if (isChinese()) {
                "您的账户注销申请已提交，我们将于2个工作日内进行审核处理"
            } else {
                "Your account cancellation has been submitted and we will review and finish it within 2 working days."
            },
            false
        )
        UserController.logout(null)
    }
}
