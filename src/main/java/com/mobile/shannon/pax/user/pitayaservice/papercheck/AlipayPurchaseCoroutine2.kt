/*
 * Requests an Alipay shop order for the chosen product. On success it hands the returned payment
 * URL, plus failure, cancel and success handlers, to the application's payment launcher. If the
 * order request fails, it clears the loading dialog and shows an order-failed toast.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.AlipayPurchaseCoroutine2(product: RecommendProduct, activity: PaperCheckReleaseActivity) {
    // Generate order.
    UserController.addShopOrder("alipay", product.specification_id, product.name, { responseData ->
        try {
            PaxApplication.getInstance().startAlipay(activity, responseData.wechatPay.code_url,
                    PaymentFailedNotifierWechat, PaymentCanceledNotifierWechat,
                    PaymentSuccessHandler(activity))
        } catch (e: Throwable) {
            // Any throwable from starting payment lands here and shows the app-not-found hint,
            // whatever the actual cause.
            ToastUtil.showToast(activity.getString(R.string.alipay_app_not_found_pay_hint), false)
        }
    }, {
        DialogUtil.dismissLoading()
        ToastUtil.showToast(activity.getString(R.string.get_order_failed), false)
    })
}
