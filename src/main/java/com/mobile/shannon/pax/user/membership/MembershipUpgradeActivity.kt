/*
 * Shows the membership purchase or upgrade web page inside the common web layout. The launcher
 * builds the full page URL with optional source, target VIP and product parameters and passes it
 * as the WEB_VIEW_URL extra. The activity posts MembershipPageCalledEvent when its views are set
 * up and RequestUserInfoRefreshEvent whenever it finishes. Non-blank messages from the page
 * replace the title text.
 */
package com.mobile.shannon.pax.user.membership

import android.content.Context
import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.MembershipPageCalledEvent
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.web.BasePaymentWebViewActivity
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxWebView
import kotlinx.android.synthetic.main.activity_web_common.*
import org.greenrobot.eventbus.EventBus

class MembershipUpgradeActivity : BasePaymentWebViewActivity() {

    private val title = "会员购买/升级页"

    /**
     * Built when the activity is constructed and returned as defaultUrl; unlike the launcher's URL
     * it never carries source, targetVip or product parameters.
     */
    private val upgradeUrl = EnvConfig.getAgreementUrl() + "/?" + BaseWebViewActivity.buildQuery(null)

    override fun getLayoutId(): Int {
        return R.layout.activity_web_common
    }

    override fun initViews() {
        // Posted before the base class setup runs.
        EventBus.getDefault().post(MembershipPageCalledEvent())

        super.initViews()

        mBackBtn.setOnClickListener { finish() }
    }

    override fun getPageName(): String {
        return title
    }

    override val defaultUrl: String get() {
        return upgradeUrl
    }

    override fun getTitleBar(): View {
        return mTitleContainer
    }

    override fun getWebView2(): PaxWebView {
        return mWebView
    }

    override fun finish() {
        // Posted on every close, including the back button, so a user info refresh is requested
        // whether or not anything was bought.
        EventBus.getDefault().post(RequestUserInfoRefreshEvent())
        super.finish()
    }

    override fun sendMessage(msg: String?) {
        // Null or blank messages are ignored, so the current title stays.
        if (!msg.isNullOrBlank()) {
            mTitleTv.text = msg
        }
    }

    object MembershipUpgradeLauncher {

        fun start(context: Context?, source: String?, targetVip: String?) {
            // A null context makes the call do nothing.
            if (context != null) {
                val intent = Intent(context, MembershipUpgradeActivity::class.java)
                // Fall back to the last known VIP type when no target is given
                var targetVipRealValue = targetVip
                if (targetVipRealValue.isNullOrBlank()) {
                    targetVipRealValue = UserController.lastVipType
                }
                // Each parameter starts with "&" because it is appended after the buildQuery
                // output, in the order source, targetVip, product. For example, source "aigc_home"
                // with a blank target and a lastVipType of "vip" adds
                // "&source=aigc_home&targetVip=vip&product=ai".
                val targetVipParam = if (!targetVipRealValue.isNullOrBlank()) "&targetVip=$targetVipRealValue" else ""
                val sourceParam = if (!source.isNullOrBlank()) "&source=$source" else ""
                // "aigc" is matched ignoring case, while the second keyword must match exactly.
                val productParam = if (!source.isNullOrBlank() && (source.contains("aigc", true) || source.contains("字数包", false))) "&product=ai" else ""
                intent.putExtra("WEB_VIEW_URL", EnvConfig.getAgreementUrl() + "/?" + BaseWebViewActivity.buildQuery(null) + sourceParam + targetVipParam + productParam)
                intent.putExtra("WEB_TITLE", "")
                context.startActivity(intent)
            }
        }
    }

}
