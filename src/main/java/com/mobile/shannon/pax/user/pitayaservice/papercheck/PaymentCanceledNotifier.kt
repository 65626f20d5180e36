/*
 * Callback that dismisses loading and toasts a localized "Payment canceled." message;
 * PayTypeSelectionHandler passes it to the pay helper.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized

object PaymentCanceledNotifier : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
        ToastUtil.instance.showToast(localized("取消支付","Payment canceled."), false)
    }
}
