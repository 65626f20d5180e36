/*
 * Runs when an Alipay payment fails: it hides the loading dialog and shows a short, localized
 * failure toast.
 */
package com.mobile.shannon.pax.write.guide

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized

/**
 * 支付宝支付失败回调.
 */
object PaymentFailedCallback : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
        ToastUtil.showToast(localized("支付失败", "Payment failed."), false)
    }
}
