/*
 * Hosts the WeChat H5 payment web page for one PayInfo. The launcher passes the pay URL, an empty
 * title and the PayInfo as intent extras. The activity reads the PayInfo lazily and hands it to
 * the base class through getPayInfo. It watches WechatBillPayStatus events on the main thread and
 * closes once an event matches its order number. Every close posts RequestUserInfoRefreshEvent.
 */
package com.mobile.shannon.pax.user.membership

import android.content.Intent
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.entity.pay.WechatBillPayStatus
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.web.BasePaymentWebViewActivity
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxWebView
import kotlinx.android.synthetic.main.activity_web_common.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatPayH5Activity : BasePaymentWebViewActivity() {

    private val title = "微信支付页"

    /**
     * Read from the intent on first access only. A missing extra, or one that is not a PayInfo,
     * yields null.
     */
    private val payInfoLazy by lazy {
        intent.getSerializableExtra("PAY_INFO") as? PayInfo
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_common
    }

    override fun initViews() {
        // finish() does not return from initViews, so super.initViews() and the back button setup
        // still run after the toast.
        if (payInfoLazy == null) {
            ToastUtil.showToast("支付数据错误，请重试", false)
            finish()
        }

        super.initViews()

        mBackBtn.setOnClickListener { finish() }
    }

    override fun getPageName(): String {
        return title
    }

    override fun getTitleBar(): View {
        return mTitleContainer
    }

    override fun getWebView2(): PaxWebView {
        return mWebView
    }

    override fun finish() {
        EventBus.getDefault().post(RequestUserInfoRefreshEvent())
        super.finish()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWechatBillPayStatus(event: WechatBillPayStatus) {
        // Events for other orders are ignored. When payInfoLazy is null, only events whose orderNo
        // is also null match.
        if (event.orderNo == payInfoLazy?.orderNo) {
            // "paid" and "finished" both show the success text. Any other status shows no toast
            // but still closes the page.
            when (event.status) {
                "canceled" -> ToastUtil.showToast(getString(R.string.pay_canceled), false)
                "unpaid" -> ToastUtil.showToast(getString(R.string.pay_failed), false)
                "paid" -> ToastUtil.showToast(getString(R.string.pay_success), false)
                "finished" -> ToastUtil.showToast(getString(R.string.pay_success), false)
            }
            // Closing posts RequestUserInfoRefreshEvent through the overridden finish().
            finish()
        }
    }

    override fun getPayInfo(): PayInfo? {
        return payInfoLazy
    }

    override fun sendMessage(msg: String?) {
        if (!msg.isNullOrBlank()) {
            mTitleTv.text = msg
        }
    }

    object WechatPayH5Launcher {

        /**
         * A null payInfo is passed through unchanged, and the activity then shows its error toast
         * and closes.
         */
        fun start(context: PaxBaseActivity, payInfo: PayInfo?) {
            val intent = Intent(context, WechatPayH5Activity::class.java)
            intent.putExtra("WEB_VIEW_URL", AppUrls.wechatPayUrl + "/?" + BaseWebViewActivity.buildQuery(null))
            intent.putExtra("WEB_TITLE", "")
            // Read back with getSerializableExtra under the same key.
            intent.putExtra("PAY_INFO", payInfo)
            context.startActivity(intent)
        }
    }

}
