/*
 * Starts an Alipay payment in a background coroutine, then reports the outcome on the main thread
 * through one of three optional callbacks.
 */
package com.mobile.pitaya.appwriter

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.mobile.shannon.pax.PaxBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AliPayHelper {

    /**
     *  支付宝支付：在协程中调起支付，并在主线程回调支付结果
     * @param activity 发起支付的Activity，为空时使用当前Activity
     * @param orderInfo 订单信息
     */
    fun aliPay(
            activity: Activity?,
            orderInfo: String,
            onSuccess: (() -> Unit)? = null,
            onCancel: (() -> Unit)? = null,
            onFail: (() -> Unit)? = null
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val payActivity = activity ?: PaxBaseActivity.currentActivity
            // payV2 blocks until the payment flow ends, so it runs on Dispatchers.IO; the result
            // is a map keyed by field name.
            val result = PayTask(payActivity).payV2(orderInfo, true)
            withContext(Dispatchers.Main) {
                // Status "9000" goes to onSuccess and "6001" to onCancel; any other value,
                // including a missing key (null), goes to onFail.
                when (result["resultStatus"]) {
                    "9000" -> {
                        onSuccess?.invoke()
                    }
                    "6001" -> {
                        onCancel?.invoke()
                    }
                    else -> {
                        onFail?.invoke()
                    }
                }
            }
        }
    }
}
