/*
 * Fills the drawer header with the current user's avatar, name and membership tier, and keeps it
 * current through EventBus. The companion's bindUserInfo takes optional views and styles each
 * non-null one by the tier string: "vip", "vvip", "free", or anything else. This lets other
 * screens bind only the views they have. An instance registers itself when it is constructed. A
 * UserInfoUpdateEvent triggers refreshHeader, which looks up its views in rootView and rebinds
 * them from UserController, while notification events toggle two red dots and an
 * overlay-permission denial unchecks the floating-writing switch.
 */
package com.mobile.shannon.pax.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.blankj.utilcode.util.SizeUtils
import com.bitvale.switcher.SwitcherX
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.OverlayPermissionDenyEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.isChinese
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setSizeDp
import app.ui.view.showAndLoadImage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * drawerLayout and mContext are public because SwitcherToggleAction closes the drawer and passes
 * the context on to AppFunctionHelper.
 */
class UserHeaderController(
    val drawerLayout: DrawerLayout,
    val rootView: ViewGroup,
    val mContext: Context
) {
    companion object UserInfoBinder {
        /**
         * Every view parameter is nullable and each block is guarded by ?. or ?.let, so a null
         * view is skipped; callers choose which views to update by passing null for the rest.
         */
        fun bindUserInfo(
            userInfo: UserInfo? = null,
            headIcon: ImageView? = null,
            headIconContainer: ViewGroup? = null,
            userNameTv: TextView? = null,
            vipIcon: ImageView? = null,
            vipTv: TextView? = null,
            vipBadgeTv: TextView? = null,
            vipButton: ViewGroup? = null,
            bigVipIcon: ImageView? = null,
            vipTimeTv: TextView? = null,
            checkVipBtn: TextView? = null
        ) {
            // A null userInfo falls back to UserController.userInfo; if that is null as well,
            // vipType is null and every when below takes its else branch, just as for an unknown
            // tier.
            val user = userInfo ?: UserController.userInfo
            headIcon?.loadImageWithGlide(R.drawable.ic_default_head_icon, user?.figureUrl)
            userNameTv?.text = user?.getShowName()
            val vipType = user?.vipInfo?.vipType

            // Picks the background for the avatar ring and the account pill: pink and the login
            // selector for "vip", gold and the black gold-stroked selector for "vvip", and grey
            // for every other value, including "free" and null.
            when (vipType) {
                "vip" -> {
                    headIconContainer?.background =
                        ContextCompat.getDrawable(
                            PaxApplication.getAppContext(),
                            R.drawable.shape_bg_pink_border_max
                        )
                    vipButton?.background = ContextCompat.getDrawable(
                        PaxApplication.getAppContext(),
                        R.drawable.selector_login_btn
                    )
                }
                "vvip" -> {
                    headIconContainer?.background =
                        ContextCompat.getDrawable(
                            PaxApplication.getAppContext(),
                            R.drawable.shape_bg_gold_border_max
                        )
                    vipButton?.background = ContextCompat.getDrawable(
                        PaxApplication.getAppContext(),
                        R.drawable.selector_black_with_gold_stroke_btn
                    )
                }
                else -> {
                    headIconContainer?.background =
                        ContextCompat.getDrawable(
                            PaxApplication.getAppContext(),
                            R.drawable.shape_bg_gray_border_max
                        )
                    vipButton?.background = ContextCompat.getDrawable(
                        PaxApplication.getAppContext(),
                        R.drawable.shape_gray_corner_30
                    )
                }
            }
            // The listener is attached whenever vipButton is non-null, whatever the tier.
            vipButton?.setOnClickListener(
                SlideMenuClickListener(
                    11
                )
            )

            vipIcon?.let {
                // Only the exact value "free" hides the small icon; a null or unknown tier leaves
                // it visible, but setImageResource(0) clears its image.
                it.setGone(vipType == "free")
                when (vipType) {
                    "vip" -> {
                        it.setImageResource(R.drawable.ic_vip)
                    }
                    "vvip" -> {
                        it.setImageResource(R.drawable.ic_vvip)
                    }
                    else -> {
                        it.setImageResource(0)
                    }
                }
            }

            bigVipIcon?.let {
                // For "free" the big icon is widened to 60x30 dp when isChinese() is true and
                // 40x30 dp otherwise, with 7 dp top padding; every other branch resets it to 22x22
                // dp with no padding, so a later tier change undoes the free layout.
                when (vipType) {
                    "free" -> {
                        if (isChinese()) {
                            it.setSizeDp(60f, 30f)
                        } else {
                            it.setSizeDp(40f, 30f)
                        }
                        it.setPadding(0, SizeUtils.dp2px(7f), 0, 0)
                        it.setImageResource(R.drawable.ic_double_vip)
                    }

                    "vip" -> {
                        it.setSizeDp(22f, 22f)
                        it.setImageResource(R.drawable.ic_vip)
                        it.setPadding(0, 0, 0, 0)
                    }

                    "vvip" -> {
                        it.setSizeDp(22f, 22f)
                        it.setImageResource(R.drawable.ic_vvip)
                        it.setPadding(0, 0, 0, 0)
                    }

                    else -> {
                        // A null or unrecognised tier loads the server-supplied vipIconUrl, with
                        // ic_double_vip passed alongside it to showAndLoadImage.
                        it.setSizeDp(22f, 22f)
                        it.setPadding(0, 0, 0, 0)
                        it.showAndLoadImage(
                            R.drawable.ic_double_vip,
                            user?.vipInfo?.vipIconUrl
                        )
                    }
                }
            }

            vipTv?.let {
                // Only "free" gets the localized free-account label; any other tier, null
                // included, shows vipShowName, or an empty string when that is missing.
                val name = when (vipType) {
                    "free" -> {
                        PaxApplication.getAppContext().getString(R.string.free_account)
                    }
                    else -> {
                        user?.vipInfo?.vipShowName ?: ""
                    }
                }
                it.text = name
                // On the account pill the text reads on its tier's ground, the same in both
                // themes: gold on the dark one, as its badge, black on the grey and the pink.
                if (vipButton != null) it.setTextColor(if (vipType == "vvip") ContextCompat.getColor(PaxApplication.getAppContext(), R.color.pitaya_gold) else Color.BLACK)
                ReadFontUtils.applyFontToView(it, true)
            }

            vipBadgeTv?.let {
                // For example, "vip" shows "PLUS" in white, "vvip" shows "PRO" in pitaya_gold, and
                // a null or unknown tier shows empty white text.
                val name = when (vipType) {
                    "free" -> {
                        PaxApplication.getAppContext().getString(R.string.upgrade_plus)
                    }
                    "vip" -> {
                        "PLUS"
                    }
                    "vvip" -> {
                        "PRO"
                    }
                    else -> ""
                }
                it.text = name
                val color = if (vipType == "vvip") {
                    ContextCompat.getColor(
                        PaxApplication.getAppContext(),
                        R.color.pitaya_gold
                    )
                } else {
                    Color.WHITE
                }
                it.setTextColor(color)
                ReadFontUtils.applyFontToView(it, true)
            }

            checkVipBtn?.let {
                // Every tier except "free", null included, gets the renewal label; only "vvip"
                // gets the black gold-stroked background and gold text.
                it.text = when (vipType) {
                    "free" -> {
                        PaxApplication.getAppContext().getString(R.string.subscribe1)
                    }
                    else -> {
                        PaxApplication.getAppContext().getString(R.string.renewal)
                    }
                }
                val background = when (vipType) {
                    "vvip" -> {
                        ContextCompat.getDrawable(
                            PaxApplication.getAppContext(),
                            R.drawable.selector_black_with_gold_stroke_btn
                        )
                    }
                    else -> {
                        ContextCompat.getDrawable(
                            PaxApplication.getAppContext(),
                            R.drawable.selector_login_btn
                        )
                    }
                }
                it.background = background
                val color = if (vipType == "vvip") {
                    ContextCompat.getColor(
                        PaxApplication.getAppContext(),
                        R.color.pitaya_gold
                    )
                } else {
                    Color.WHITE
                }
                it.setTextColor(color)
                it.setOnClickListener(
                    SlideMenuClickListener(
                        12
                    )
                )
            }

            vipTimeTv?.let {
                // Visibility follows UserController.isVip() rather than the userInfo argument, so
                // binding a different UserInfo still shows or hides this view by UserController's
                // state.
                it.setGone(!UserController.isVip())
                it.text = user?.vipInfo?.getVipDurationString()
            }
        }
    }

    val emptyText: String = ""

    init {
        EventBus.getDefault().register(this)
    }

    fun refreshHeader() {
        // Passes null for userInfo, vipBadgeTv and vipButton, so the data comes from
        // UserController and the badge and pill blocks are skipped. vipTv keeps its existing text
        // colour, because that rule only applies when vipButton is present.
        UserInfoBinder.bindUserInfo(
            null,
            rootView.findViewById(R.id.mHeadIcon),
            rootView.findViewById(R.id.mHeadIconContainer),
            rootView.findViewById(R.id.mUserNameTv),
            rootView.findViewById(R.id.mVipIv),
            rootView.findViewById(R.id.mVipTv),
            null,
            null,
            rootView.findViewById(R.id.mVipIvBig),
            rootView.findViewById(R.id.mVipTimeTv),
            rootView.findViewById(R.id.mCheckVipBtn)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent) {
        // Rebinds every header view in one pass, so a tier change reaches the avatar ring, icons
        // and labels together.
        refreshHeader()
    }

    /**
     * Each dot is shown only while its flag is true and is set to GONE otherwise: exist drives
     * mNotificationRedDot, and support drives mUserSettingRedDot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNewNotification(event: CheckNewNotificationResponse) {
        // work 和user setting 小红点
        rootView.findViewById<View>(R.id.mNotificationRedDot).visibility =
            if (event.exist) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.mUserSettingRedDot).visibility =
            if (event.support) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOverlayPermissionDenyEvent(event: OverlayPermissionDenyEvent) {
        // Only unchecks the switch found in rootView; this handler does not change
        // FloatWindowManager itself.
        rootView.findViewById<SwitcherX>(R.id.mFloatWritingSwitch).isChecked = false
    }
}
