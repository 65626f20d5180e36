/*
 * Presents the AI rewrite introduction with swipeable sample pages and purchasable products, and
 * reacts to WeChat payment results. initData gives a ProductListCallback to
 * UserController.checkPhoneBound to fill the product slots, and the release button stays disabled
 * until refreshPriceViews enables it. A payment event counts only when its order number matches
 * payInfo. A paid order refreshes user info, and once its success dialog closes the activity posts
 * ShowAIRewriteGuideEvent and finishes.
 */
package com.mobile.shannon.pax.write.guide

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.entity.event.ShowAIRewriteGuideEvent
import com.mobile.shannon.pax.entity.pay.WechatBillPayStatus
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AIRewriteIntroductionActivity : PaxBaseActivity() {

    private val pageTitle = "AI改写介绍页"

    var product: RecommendProduct? = null
    var payInfo: PayInfo? = null

    companion object {
        private const val NO_VALUE = 0

        /**
         * Enables the release button and shows '¥' followed by product.current_price, so product
         * should be set before this is called.
         */
        fun refreshPriceViews(activity: AIRewriteIntroductionActivity) {
            activity.findViewById<QuickSandFontTextView>(R.id.mReleaseBtn).isEnabled = true
            activity.findViewById<QuickSandFontTextView>(R.id.mRealPriceTv).text = "¥${activity.product?.current_price}"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_rewrite_introduction
    }

    override fun initData() {
        launch {
            UserController.checkPhoneBound("rewrite_vvip", ProductListCallback(this@AIRewriteIntroductionActivity))
        }
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener(PaymentSelectClickListener(this, NO_VALUE))
        findViewById<QuickSandFontTextView>(R.id.mReleaseBtn).apply {
            // Stays disabled until refreshPriceViews runs, so the button can't be pressed before a
            // price is shown.
            isEnabled = false
            setOnClickListener(PaymentSelectClickListener(this@AIRewriteIntroductionActivity, NO_VALUE + 1))
        }
        findViewById<ViewPager2>(R.id.mViewPager).apply {
            // Keeps up to 3 pages on each side attached; since the adapter has 3 pages, all of
            // them stay alive.
            offscreenPageLimit = 3
            (getChildAt(0) as RecyclerView).apply {
                // A 26dp side padding with clipToPadding off lets the neighbouring pages show at
                // the edges.
                setPadding(SizeUtils.dp2px(26f), 0, SizeUtils.dp2px(26f), 0)
                clipToPadding = false
                adapter = AIRewriteIntroductionAdapter(this@AIRewriteIntroductionActivity)
            }
        }
    }

    override fun getPageName(): String {
        return pageTitle
    }

    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode()) R.style.HalfTranslucentActivityThemeDark else R.style.HalfTranslucentActivityThemeLight
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWechatBillPayStatus(event: WechatBillPayStatus) {
        // The local copy allows a smart cast. With no payInfo, or with an event for another order,
        // nothing happens.
        val payInfo = payInfo ?: return
        if (payInfo.orderNo != event.orderNo) {
            return
        }
        // Unpaid and cancelled states, and any status not listed here, leave the screen as it is.
        when (event.status) {
            "unpaid", "canceled", "user_canceled" -> {
            }
            "paid", "finished" -> {
                // Both dialog callbacks post ShowAIRewriteGuideEvent and call finish, so closing
                // the dialog either way ends the same way.
                EventBus.getDefault().post(RequestUserInfoRefreshEvent())
                DialogUtil.showSuccessDialogSimple(this@AIRewriteIntroductionActivity,
                        getString(R.string.pay_success),
                        getString(R.string.you_buy_success_prefix) + product?.name,
                        getString(R.string.got_it), {
                    EventBus.getDefault().post(ShowAIRewriteGuideEvent())
                    finish()
                }, {
                    EventBus.getDefault().post(ShowAIRewriteGuideEvent())
                    finish()
                })
            }
            "user_paid" -> {
                // Paid on the user's side but not yet confirmed. A warning dialog with no-op
                // actions keeps this screen open for a later status event.
                DialogUtil.showSuccessDialog(this@AIRewriteIntroductionActivity, true,
                        getString(R.string.payment_to_be_confirmed),
                        getString(R.string.order_not_confirm_hint),
                        getString(R.string.got_it),
                        R.drawable.ic_warn_yellow,
                        ConfirmNoOpAction,
                        CancelNoOpAction)
            }
        }
    }
}
