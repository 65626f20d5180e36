/*
 * Handles taps on one side-menu row. The row is fixed by the index given at construction. A click
 * launches a screen, web page or dialog from the presenter's context. It then closes the drawer
 * through presenter.drawerLayout and logs a SLIDE_MENU_ITEM_CLICK event labelled for that row.
 */
package com.mobile.shannon.pax.home

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.aigc.AIGCTemplateActivity
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.guide.PcAppAboutActivity
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.user.notification.SystemNotificationActivity
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity
import com.mobile.shannon.pax.user.setting.SettingActivity
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxBizWebViewActivity

/**
 * Build one listener for each menu row. The presenter supplies both the context to launch from and
 * the drawer to close.
 */
class SlideMenuItemClickListener(private val presenter: UserHeaderController, private val itemIndex: Int) : View.OnClickListener {

    /**
     * The clicked view is ignored; only itemIndex decides the action.
     */
    override fun onClick(v: View?) {
        // Indexes 0 through 8 each have a branch. Any other value, such as 9 or -1, takes the else
        // branch, which opens paper check.
        when (itemIndex) {
            0 -> {
                // AIGC
                presenter.mContext?.startActivity(Intent(presenter.mContext, AIGCTemplateActivity::class.java))
                presenter.drawerLayout.closeDrawers()

                // Each branch passes one fixed label in this list, so the reports can tell the
                // rows apart.
                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("AIGC"))
            }
            1 -> {
                // 升级会员
                presenter.drawerLayout.closeDrawers()
                // The upgrade dialog gets a fixed source string and a null third argument.
                PaxApplication.instance().showUpgradeDialog(presenter.mContext, "移动端侧边栏升级", null)

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("会员升级"))
            }
            // Indexes 2 and 5 both start SettingActivity. Only their tracked labels differ.
            2 -> {
                // 头像
                presenter.mContext.startActivity(Intent(presenter.mContext, SettingActivity::class.java))
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("头像"))
            }
            3 -> {
                // 通知
                presenter.mContext.startActivity(Intent(presenter.mContext, SystemNotificationActivity::class.java))
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("通知"))
            }
            4 -> {
                // 反馈与建议
                FeedBackActivity.Launcher.start(presenter.mContext)
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("反馈与建议"))
            }
            5 -> {
                // 设置
                presenter.mContext.startActivity(Intent(presenter.mContext, SettingActivity::class.java))
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("设置"))
            }
            6 -> {
                // 火龙果商店
                presenter.mContext.startActivity(Intent(presenter.mContext, PaxBizWebViewActivity::class.java).apply {
                    // The help URL and the query from buildQuery(null) are joined with "?".
                    putExtra("WEB_VIEW_URL", EnvironmentConfig.getHelpUrl() + "?" + BaseWebViewActivity.buildQuery(null))
                    // An empty title is put explicitly alongside the URL.
                    putExtra("WEB_TITLE", "")
                })
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("火龙果商店"))
            }
            7 -> {
                // 邀请有礼
                PaxBizWebViewActivity.Launcher.startInvite(presenter.mContext)
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("邀请有礼"))
            }
            8 -> {
                // 获取电脑端
                PcAppAboutActivity.Launcher.start(presenter.mContext)
                presenter.drawerLayout.closeDrawers()

                // The logged label is fixed here and does not change with which screen the
                // launcher opens.
                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("获取桌面端"))
            }
            else -> {
                // 提交论文检测
                PaperCheckReleaseActivity.Launcher.start(presenter.mContext)
                presenter.drawerLayout.closeDrawers()

                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.SLIDE_MENU_ITEM_CLICK, mutableListOf("论文查重"))
            }
        }
    }
}
