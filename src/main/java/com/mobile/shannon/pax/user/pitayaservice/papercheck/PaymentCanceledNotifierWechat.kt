/*
 * Same steps as PaymentCanceledNotifier: dismisses the loading dialog, then toasts the localized
 * "Payment canceled." message, as a no-argument callback.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized

object PaymentCanceledNotifierWechat : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
        ToastUtil.instance.showToast(localized("取消支付","Payment canceled."), false)
    }
}
