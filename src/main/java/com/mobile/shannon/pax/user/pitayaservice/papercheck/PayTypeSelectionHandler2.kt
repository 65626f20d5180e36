/*
 * Turns a payment-type choice into a purchase: it shows a loading dialog, then launches the
 * matching purchase coroutine in the activity's scope.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class PayTypeSelectionHandler2(
    private val activity: PaperCheckReleaseActivity,
    private val product: RecommendProduct,
) : Function2<Int, String, Unit> {

    override fun invoke(viewId: Int, info: String) {
        // Only ids 0 and 1 act. Any other id is ignored and no loading dialog appears.
        when (viewId) {
            // Alipay payment.
            0 -> {
                DialogUtil.showLoading(activity)
                activity.launch { AlipayPurchaseCoroutine2(product, activity) }
            }
            // Wechat payment.
            1 -> {
                DialogUtil.showLoading(activity)
                activity.launch { WechatPurchaseCoroutine2(product, activity) }
            }
        }
    }

}
