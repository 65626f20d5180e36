/*
 * Same steps as PaymentFailedNotifier: dismisses the loading dialog, then toasts the localized
 * "Payment failed." message, as a no-argument callback.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized

object PaymentFailedNotifierWechat : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
        ToastUtil.instance.showToast(localized("支付失败","Payment failed."), false)
    }
}
