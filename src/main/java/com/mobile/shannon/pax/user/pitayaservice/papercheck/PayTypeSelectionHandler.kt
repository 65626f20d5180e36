/*
 * Reacts to a chosen pay option by index: 0 orders through "alipay", 1 through "wechat", and any
 * other index does nothing. Both paths show loading, then inside a coroutine launched on the
 * activity ask UserController to purchase the selected algorithm service. The Alipay path hands
 * the order's code_url to the app pay helper together with the failure, cancel and success
 * callbacks. The WeChat path builds a PayInfo and opens the H5 pay page.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.content.Intent
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.user.membership.WechatPayH5Activity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.util.getString
import kotlinx.coroutines.launch

/**
 * Reads order inputs (selectedResource, originalDocId, algorithmServiceOrderId) from the activity
 * and writes payInfo back to it. selectedResource must be set before invoke, since both branches
 * dereference it with !!.
 */
class PayTypeSelectionHandler(private val activity: PaperCheckReleaseActivity) : (Int, String) -> Unit {
    override fun invoke(index: Int, text: String) {
        when (index) {
            0 -> {
                DialogUtil.showLoading(activity)
                activity.launch {
                    // The lambda before the trailing one dismisses loading and shows the
                    // get_order_failed toast; the trailing lambda receives the created order as
                    // it.
                    UserController.purchaseAlgorithmService("alipay", activity.selectedResource!!.algorithm_type, activity.originalDocId.toString(), activity.algorithmServiceOrderId.toString(),
                            activity.selectedResource!!.specification_id, { DialogUtil.dismissLoading();ToastUtil.instance.showToast(getString(R.string.get_order_failed,this@launch),false) }) {
                        try {
                            // Loading stays up while paying: PaymentFailedNotifier,
                            // PaymentCanceledNotifier and the success lambda below each dismiss
                            // it.
                            PaxApplication.payHelper().pay(activity, it.code_url, PaymentFailedNotifier, PaymentCanceledNotifier, {
                                DialogUtil.dismissLoading()
                                // The first action, labelled view_report, opens
                                // PaperCheckResultsActivity and then finishes this activity; the
                                // second action only finishes it.
                                DialogUtil.showSuccessDialogSimple(activity, getString(R.string.submit_success, this@launch), getString(R.string.paper_check_pay_success_hint, this@launch), getString(R.string.view_report, this@launch), {
                                    activity.startActivity(Intent(activity, PaperCheckResultsActivity::class.java))
                                    activity.finish()
                                }, {
                                    activity.finish()
                                })
                            })
                        } catch (e: Throwable) {
                            // Any Throwable thrown by pay ends up as this single
                            // Alipay-app-not-found toast.
                            ToastUtil.instance.showToast(getString(R.string.alipay_app_not_found_pay_hint,this@launch), false)
                        }
                    }
                }
            }
            // wechat pay
            1 -> {
                DialogUtil.showLoading(activity)
                activity.launch {
                    UserController.purchaseAlgorithmService("wechat", activity.selectedResource!!.algorithm_type, activity.originalDocId.toString(), activity.algorithmServiceOrderId.toString(),
                            activity.selectedResource!!.specification_id, { DialogUtil.dismissLoading();ToastUtil.instance.showToast(getString(R.string.get_order_failed,this@launch),false) }) {
                        // On this path loading is dismissed as soon as the order arrives, since no
                        // pay-helper callbacks are passed here.
                        DialogUtil.dismissLoading()
                        // The price comes from the resource's price_single_calculate and the
                        // payUrl from the order's mweb_url. The title is the resource name, the
                        // orderNo comes from the order, and the orderType is fixed to "algorithm".
                        val payInfo = PayInfo(
                            price = activity.selectedResource!!.price_single_calculate,
                            payUrl = it.mweb_url,
                            title = activity.selectedResource!!.name,
                            orderType = "algorithm",
                            orderNo = it.order_no
                        )
                        // The same PayInfo instance is kept on the activity and also passed to the
                        // H5 launcher.
                        activity.payInfo = payInfo
                        WechatPayH5Activity.WechatPayH5Launcher.start(activity, payInfo)
                    }
                }
            }
        }
    }
}
