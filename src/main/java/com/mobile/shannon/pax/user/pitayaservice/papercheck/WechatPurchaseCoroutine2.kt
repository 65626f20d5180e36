/*
 * Requests a WeChat shop order and packs the price, H5 payment URL, product name and order number
 * into a PayInfo. It stores that PayInfo on the activity and opens the H5 payment screen. If the
 * request fails, it dismisses the loading dialog and shows an order-failed toast.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.user.membership.WechatPayH5Activity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.WechatPurchaseCoroutine2(product: RecommendProduct, activity: PaperCheckReleaseActivity) {
    // Generate order.
    UserController.addShopOrder("wechat", product.specification_id, product.name, { responseData ->
        DialogUtil.dismissLoading()
        // Price and product name come from the order result, and the URL and order number from its
        // wechatPay part. The environment is fixed to "production".
        val payInfo = PayInfo(responseData.result.price,
                responseData.wechatPay.mweb_url,
                responseData.result.product_name,
                "production",
                responseData.wechatPay.order_no)
        activity.payInfo = payInfo
        WechatPayH5Activity.WechatPayH5Launcher.start(activity, payInfo)
    }, {
        DialogUtil.dismissLoading()
        ToastUtil.showToast(activity.getString(R.string.get_order_failed), false)
    })
}
