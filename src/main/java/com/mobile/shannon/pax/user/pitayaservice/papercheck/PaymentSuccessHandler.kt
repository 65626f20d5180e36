/*
 * After a payment succeeds, dismisses loading, toasts success, then carries on with the activity's
 * flow. An empty document starts ResourceRefreshCoroutine under fresh loading, passing
 * EmptyDialogDismissCallback, which dismisses that loading when invoked. Otherwise the document is
 * uploaded for checking.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized
import kotlinx.coroutines.launch

class PaymentSuccessHandler(private val activity: PaperCheckReleaseActivity) : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
        ToastUtil.instance.showToast(localized("支付成功","Payment success."), false)
        if (activity.isDocEmpty()) {
            DialogUtil.showLoading(activity)
            activity.launch { ResourceRefreshCoroutine(activity, EmptyDialogDismissCallback) }
        } else {
            // A selected doc takes priority over filePath; with no doc and a null or blank path,
            // nothing is uploaded.
            val doc = activity.selectedDoc
            if (doc != null) {
                activity.uploadPaxDocForCheck(doc)
            } else if (!activity.filePath.isNullOrBlank()) {
                activity.uploadWordFileForCheck(activity.filePath)
            }
        }
    }
}
