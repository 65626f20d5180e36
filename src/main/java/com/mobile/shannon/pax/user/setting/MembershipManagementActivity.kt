/*
 * Builds a membership page that lists plan benefits and shows the user's current plan. initData
 * fills two benefit containers once with inflated rows. initViews wires click listeners and picks
 * one of four layouts from the signed-in user's membership entries, which it reads through the
 * companion getters. onResume asks UserController for fresh user info and runs initViews again in
 * the callback, so the cards follow the latest data while the benefit rows are built only once.
 * Every visible text is a Chinese string paired with an English alternative passed to localize.
 */
package com.mobile.shannon.pax.user.setting

import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.VipInfo
import com.mobile.shannon.pax.util.localized as localize
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_membership_management.*
import kotlinx.android.synthetic.main.item_vip_desc.view.*
import kotlinx.coroutines.launch

class MembershipManagementActivity : PaxBaseActivity() {

    /**
     * These getters are computed on every access and read UserController.userInfo anew each time.
     * Two reads in one method can therefore differ if the user info is replaced in between. A null
     * user, null vip_infos or missing entry yields null.
     */
    companion object {
        /**
         * Used for all four sides in the free layout, which clears the top padding that the member
         * layouts put on mOtherLayout.
         */
        const val DEFAULT_VALUE = 0

        val vvipInfo: VipInfo?
            get() = UserController.userInfo?.vip_infos?.vvip

        val vipInfo: VipInfo?
            get() = UserController.userInfo?.vip_infos?.vip
    }

    override fun getPageName() = pageTitle

    private val pageTitle = "会员管理页"

    override fun getLayoutId() = R.layout.activity_membership_management

    /**
     * Each string becomes one row inflated from item_vip_desc and appended to its container. The
     * two loops differ only in icon tint, text color and target container. Running this method a
     * second time would append every row again, which is why onResume reruns only initViews.
     */
    override fun initData() {
        mVipTv1.text = "￥14/月".localize("￥14/month")
        mVVipTv1.text = "￥48/周".localize("￥48/week")
        mVipTv2.text = "(按年支付)".localize("(Annually)")

        mutableListOf(
            "翻译（4万字/天）".localize("Translate(40,000 words/day)"),
            "基础改写（4万字/天）".localize("Basic Rewrite(40,000 words/day)"),
            "扩展（1万字/天）".localize("Expand(10,000 words/day)"),
            "校对（4万字/天）".localize("Proofread(40,000 words/day)"),
            "......"
        ).forEach {
            val itemVipDescView = View.inflate(this, R.layout.item_vip_desc, null)

            itemVipDescView.mIv.apply {
                this.setColorFilter(Color.parseColor("#eb3471"))
                // The trailing "......" row keeps its text but hides its icon, so the list reads
                // as open-ended rather than as one more benefit.
                setInvisible(it == "......")
            }

            itemVipDescView.mTv.apply {
                // The color is in ARGB form: alpha 0xb8 (184 of 255, about 72 percent) over black.
                // The second list uses the same alpha over white for its darker card.
                setTextColor(Color.parseColor("#b8000000"))
                text = it
            }

            mVipDescContainer.addView(itemVipDescView)
        }

        mutableListOf(
            "翻译（无限字数）".localize("Translate Unlimited"),
            "学术/强力改写（无限字数）".localize("Academic/Max Rewrite Unlimited"),
            "扩展（无限字数）".localize("Expand Unlimited"),
            "校对（无限字数）".localize("Proofread Unlimited"),
            "优先客服支持".localize("Priority customer support"),
            "......"
        ).forEach {
            val itemVipDescView = View.inflate(this, R.layout.item_vip_desc, null)

            itemVipDescView.mIv.apply {
                this.setColorFilter(Color.parseColor("#f8c84e"))
                setInvisible(it == "......")
            }

            itemVipDescView.mTv.apply {
                setTextColor(Color.parseColor("#b8ffffff"))
                text = it
            }

            mVVipDescContainer.addView(itemVipDescView)
        }
    }

    override fun initViews() {
        // Both coupon views are hidden when the device channel name contains this marker and are
        // shown for any other channel.
        mCouponTitleTv.setGone(DeviceHelper.getChannelName().contains("huaweilianyun"))
        mCouponContainer.setGone(DeviceHelper.getChannelName().contains("huaweilianyun"))
        mTitleTv.text = "会员管理".localize("Membership management")
        // Each control gets its own MembershipMenuClickListener number, and that number is the
        // only thing telling the listener which control was pressed.
        mBackBtn.setOnClickListener(MembershipMenuClickListener(this, 0))
        mPurchaseRecordLayout.setOnClickListener(MembershipMenuClickListener(this, 5))
        mSubscribeLayout.setOnClickListener(MembershipMenuClickListener(this, 6))
        mInvoiceLayout.setOnClickListener(MembershipMenuClickListener(this, 7))
        mCouponLayout.setOnClickListener(MembershipMenuClickListener(this, 8))

        mVipLayout0.setOnClickListener(SlideMenuClickListener(27))
        mVipLayout1.setOnClickListener(MembershipMenuClickListener(this, 9))
        // This is set from the vip entry before the branch below, whichever layout is then chosen.
        mVipBigTimeTv1.text = vipInfo?.vipDurationString

        mDoubleVipHintIv.setOnClickListener(MembershipMenuClickListener(this, 10))

        // Reduces the two nullable entries to one of four keys. For example, vip present with vvip
        // null gives "vip", both present gives "vip&vvip", and both null gives "free".
        val vipType: String = when {
            vipInfo != null && vvipInfo == null -> "vip"
            vipInfo == null && vvipInfo != null -> "vvip"
            vipInfo != null && vvipInfo != null -> "vip&vvip"
            else -> "free"
        }
        // Every branch sets the visibility of mCurrentVipTv, mFreeVipLayout, mVipLayout0 and
        // mVipLayout1, plus the padding of mOtherLayout. Because of this, rerunning initViews
        // after the plan changes leaves no view from the previous state showing.
        when (vipType) {
            "vip" -> {
                mCurrentVipTv.setVisible(true)
                mFreeVipLayout.setGone(true)
                mVipLayout0.setVisible(true)
                mVipLayout1.setGone(true)
                // With one card shown, the content below is pushed down 140 dp; the two-card
                // layout uses 40 dp and the free layout uses zero.
                mOtherLayout.setPadding(0, SizeUtils.dp2px(140.0f), 0, 0)
                mVipLayout0.setCardBackgroundColor(Color.parseColor("#EB4B80"))
                mVipBigTitleTv0.apply {
                    setTextColor(Color.WHITE)
                    text = "标准版会员".localize("Standard")
                }

                mVipBigTimeTv0.apply {
                    setTextColor(Color.WHITE)
                    text = vipInfo?.vipDurationString
                }

                mVipBigBtn0.apply {
                    setCardBackgroundColor(Color.WHITE)
                    setOnClickListener(MembershipMenuClickListener(this@MembershipManagementActivity, 1))
                }

                mVipBigBtnTv0.setTextColor(Color.parseColor("#EB4B80"))
                mVipBigIv0.setImageResource(R.mipmap.ic_vip_3d)
            }
            "vvip" -> {
                // The vvip entry takes the first card with a dark background and gold title, text
                // and button, instead of the pink and white standard styling.
                mCurrentVipTv.setVisible(true)
                mFreeVipLayout.setGone(true)
                mVipLayout0.setVisible(true)
                mVipLayout1.setGone(true)
                mOtherLayout.setPadding(0, SizeUtils.dp2px(140.0f), 0, 0)
                mVipLayout0.setCardBackgroundColor(Color.parseColor("#333333"))
                mVipBigTitleTv0.apply {
                    setTextColor(Color.parseColor("#fdd64f"))
                    text = "专业版会员".localize("Pro")
                }

                mVipBigTimeTv0.apply {
                    setTextColor(Color.parseColor("#b8ffffff"))
                    text = vvipInfo?.vipDurationString
                }

                mVipBigBtn0.apply {
                    setCardBackgroundColor(Color.parseColor("#B59541"))
                    setOnClickListener(MembershipMenuClickListener(this@MembershipManagementActivity, 2))
                }

                mVipBigBtnTv0.setTextColor(Color.WHITE)
                mVipBigIv0.setImageResource(R.mipmap.ic_vvip_3d)
            }
            "vip&vvip" -> {
                // Both entries present: the first card is styled as in the "vvip" branch, and the
                // second card is also shown under the standard title.
                mCurrentVipTv.setVisible(true)
                mFreeVipLayout.setGone(true)
                mVipLayout0.setVisible(true)
                mVipLayout1.setVisible(true)
                mOtherLayout.setPadding(0, SizeUtils.dp2px(40.0f), 0, 0)
                mVipLayout0.setCardBackgroundColor(Color.parseColor("#333333"))
                mVipBigTitleTv0.apply {
                    setTextColor(Color.parseColor("#fdd64f"))
                    text = "专业版会员".localize("Pro")
                }

                mVipBigTimeTv0.apply {
                    setTextColor(Color.parseColor("#b8ffffff"))
                    text = vvipInfo?.vipDurationString
                }

                mVipBigBtn0.apply {
                    setCardBackgroundColor(Color.parseColor("#B59541"))
                    setOnClickListener(MembershipMenuClickListener(this@MembershipManagementActivity, 3))
                }

                mVipBigBtnTv0.setTextColor(Color.WHITE)
                mVipBigIv0.setImageResource(R.mipmap.ic_vvip_3d)
                mVipBigTitleTv1.text = "标准版会员".localize("Standard")
                mVipBigTimeTv0.text = vvipInfo?.vipDurationString
                mVipBigBtn0.setOnClickListener(MembershipMenuClickListener(this, 4))
            }
            "free" -> {
                // No membership entry at all: the card area is hidden and the free layout offers
                // two upgrade buttons with their own listener numbers.
                mCurrentVipTv.setGone(true)
                mFreeVipLayout.setVisible(true)
                mVipLayout0.setGone(true)
                mVipLayout1.setGone(true)
                mOtherLayout.setPadding(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE)

                mVipTv0.text = "标准版".localize("Standard")

                mVVipTv0.text = "专业版".localize("Pro")

                mVipBtnTv.text = "开通标准版".localize("Upgrade")

                mVVipBtnTv.text = "开通专业版".localize("Upgrade")

                mVipBtn.setOnClickListener(MembershipMenuClickListener(this, 11))
                mVVipBtn.setOnClickListener(MembershipMenuClickListener(this, 12))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // User info may updated, update current views
        launch {
            // The callback rebuilds only the views, so the plan cards, texts and listeners are
            // reset from the refreshed entries, while the benefit rows added by initData are left
            // untouched.
            UserController.updateCurrentUserInfo(false) {
                initViews()
            }
        }
    }

    var isAutoRefresh = true
}
