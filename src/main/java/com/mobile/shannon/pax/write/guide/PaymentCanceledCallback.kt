/*
 * Runs when an Alipay payment is canceled: it hides the loading dialog and shows a short,
 * localized cancellation toast.
 */
package com.mobile.shannon.pax.write.guide

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized

/**
 * 支付宝支付取消回调.
 */
object PaymentCanceledCallback : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
        ToastUtil.showToast(localized("取消支付", "Payment canceled."), false)
    }
}
