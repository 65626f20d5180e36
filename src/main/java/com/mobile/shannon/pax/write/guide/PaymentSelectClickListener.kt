/*
 * Handles a click on the purchase control of the AI rewrite introduction screen. The user picks
 * Alipay or WeChat, a shop order is created in a coroutine launched on the activity, and the order
 * reply is handed to the chosen payment path. Alipay pays in place; on success it refreshes user
 * info and shows the guide again through EventBus. WeChat opens an H5 payment page built from the
 * order reply. A loading dialog covers each order request.
 */
package com.mobile.shannon.pax.write.guide

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.entity.event.ShowAIRewriteGuideEvent
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.user.membership.WechatPayH5Activity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.util.getString as getResString
import com.mobile.shannon.pax.util.localized
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 支付方式点击监听器.
 */
class PaymentSelectClickListener(private val activity: AIRewriteIntroductionActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Mode 0 only closes the screen. Any other mode needs a selected product, and a click with
        // no product does nothing.
        when (mode) {
            0 -> activity.finish()
            else -> if (activity.product != null) {
                val message = localized("请选择支付方式", "Please select")
                // The order of the options matters: position 0 is Alipay and position 1 is WeChat,
                // matching the icon list and the index cases below. Any other index does nothing.
                DiscoverHelper.createTypeChooserDialog(activity, listOf(localized("支付宝支付", "Alipay"), localized("微信支付", "Wechat")), listOf(R.drawable.ic_zhifubao, R.drawable.ic_wechat), message) { index, _ ->

                    when (index) {
                        0 -> {
                            // The loading dialog stays up until the order call answers through
                            // either its success lambda or its failure lambda.
                            DialogUtil.showLoading(activity)
                            activity.launch {
                                // The product is read again here. If it is null by now, the
                                // request sends -1 as the specification id, and the name becomes
                                // the text "null" because toString() is called on a nullable
                                // value.
                                UserController.addShopOrder("alipay", activity.product?.specification_id ?: -1, activity.product?.name.toString(), { response ->
                                    DialogUtil.dismissLoading()

                                    try {
                                        // The payment code comes from the order reply. The three
                                        // trailing arguments are the failure, cancel and success
                                        // handlers, and the first two are the singleton callbacks
                                        // in this package.
                                        PaxApplication.shared.payByAlipay(activity, response.wechatPay.code_url, PaymentFailedCallback, PaymentCanceledCallback) {
                                            DialogUtil.dismissLoading()
                                            // Asks subscribers to reload user info, so the new
                                            // purchase is reflected.
                                            EventBus.getDefault().post(RequestUserInfoRefreshEvent())
                                            val title: String = getResString(R.string.pay_success, this@launch)
                                            // The success message is the localized prefix followed
                                            // by the product name, for example the prefix plus
                                            // "Pro".
                                            val s: String = getResString(R.string.you_buy_success_prefix, this@launch) + activity.product?.name
                                            val positiveText: String = getResString(R.string.got_it, this@launch)

                                            // Both dialog handlers do the same work, so either way
                                            // of closing the dialog posts ShowAIRewriteGuideEvent
                                            // and closes this screen.
                                            DialogUtil.showSuccessDialogSimple(activity, title, s, positiveText, {
                                                EventBus.getDefault().post(ShowAIRewriteGuideEvent())
                                                activity.finish()
                                            }, {
                                                EventBus.getDefault().post(ShowAIRewriteGuideEvent())
                                                activity.finish()
                                            })
                                        }
                                    } catch (e: Throwable) {
                                        // Any throwable raised while starting Alipay is caught
                                        // here and reported with the app-not-found hint instead of
                                        // being rethrown.
                                        ToastUtil.showToast(getResString(R.string.alipay_app_not_found_pay_hint, this@launch), false)
                                    }
                                }, {
                                    // Order creation failed, so loading is hidden and the generic
                                    // order-failed toast is shown.
                                    DialogUtil.dismissLoading()
                                    ToastUtil.showToast(getResString(R.string.get_order_failed, this@launch), false)
                                })
                            }
                        }
                        1 -> {
                            DialogUtil.showLoading(activity)
                            activity.launch {
                                UserController.addShopOrder("wechat", activity.product?.specification_id ?: -1, activity.product?.name.toString(), { response ->
                                    DialogUtil.dismissLoading()
                                    // Price and product name come from the order result, while the
                                    // H5 URL and order number come from its WeChat part.
                                    val payInfo = PayInfo(response.result.price, response.wechatPay.mweb_url, response.result.product_name, "production", response.wechatPay.order_no)
                                    // The payment info is stored on the activity before the H5
                                    // page starts.
                                    activity.payInfo = payInfo
                                    WechatPayH5Activity.WechatPayH5Launcher.start(activity, payInfo)
                                }, {
                                    // The order-failure path is the same as for Alipay.
                                    DialogUtil.dismissLoading()
                                    ToastUtil.showToast(getResString(R.string.get_order_failed, this@launch), false)
                                })
                            }
                        }
                    }
                }
            }
        }
    }
}
