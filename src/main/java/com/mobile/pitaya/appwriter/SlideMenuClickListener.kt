/*
 * Handles slide-menu and floating-window clicks, choosing the action by the integer item id given
 * at construction. Ids 3, 4, 20 and 22 post a MainSlideMenuEvent on EventBus, and all of them
 * except 4 also log an analytics event. Ids 5 to 9 drive the floating writing window and the
 * document chooser through state shared in FloatWindowManager. Id 10 flips the theme, stores it
 * and restarts the current activity, and 11 and 12 open the membership page. Ids 0–2, 13–19, 21,
 * 23 and any unlisted id do nothing.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.MainSlideMenuEvent
import com.mobile.shannon.pax.entity.event.UserQuestionnaireExitEvent
import com.mobile.shannon.pax.floatball.FloatWindowManager
import com.mobile.shannon.pax.floatball.QueryContentCoroutine
import com.mobile.shannon.pax.util.localized as localize
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SlideMenuClickListener(@JvmField val itemId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (itemId) {
            0, 1, 2 -> Unit
            3 -> {
                EventBus.getDefault().post(MainSlideMenuEvent(true))
                AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SLIDE_MENU_BUTTON_CLICK)
            }
            4 -> {
                EventBus.getDefault().post(MainSlideMenuEvent(true))
            }
            5 -> {
                // The document chooser is set to gone, not removed from the window, before the
                // writing window opens.
                FloatWindowManager.chooseDocView?.setGone(true)
                FloatWindowManager.showWritingWindow()
            }
            6 -> {
                // This reverses items 5 and 9: the float window is shown again with show(false),
                // and the writing view is hidden.
                FloatWindowManager.show(false)
                FloatWindowManager.hideWritingView()
            }
            7 -> {
                FloatWindowManager.hideWritingView()
                // The overlay layout params are built on the first use only, then cached on
                // FloatWindowManager so later clicks reuse them.
                if (FloatWindowManager.chooseDocParams == null) {
                    val params = WindowManager.LayoutParams()
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    params.gravity = Gravity.CENTER_VERTICAL
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    params.format = PixelFormat.RGBA_8888
                    // From Android O (API 26) on, overlays must use TYPE_APPLICATION_OVERLAY in
                    // place of TYPE_SYSTEM_ALERT; both need the draw-over-other-apps permission.
                    params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    } else {
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                    }
                    FloatWindowManager.chooseDocParams = params
                }
                if (FloatWindowManager.chooseDocView?.parent == null) {
                    // 选择文档悬浮窗尚未添加到窗口中
                    (PaxApplication.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(
                            FloatWindowManager.chooseDocView,
                            FloatWindowManager.chooseDocParams
                    )
                } else {
                    // The view is already attached, and WindowManager.addView throws for a view
                    // that already has a parent, so it is shown and refreshed instead of added
                    // again.
                    val chooseDocView = FloatWindowManager.chooseDocView
                    if (chooseDocView != null) {
                        chooseDocView.setVisible(true)
                        // The list is emptied first so that old entries are not shown while
                        // QueryContentCoroutine reloads the content.
                        chooseDocView.adapter?.setNewData(emptyList())
                        // launch on GlobalScope with no dispatcher runs on Dispatchers.Default and
                        // is not tied to this view's lifecycle.
                        GlobalScope.launch {
                            QueryContentCoroutine(chooseDocView)
                        }
                    }
                }
            }
            8 -> {
                FloatWindowManager.exit()
            }
            9 -> {
                FloatWindowManager.floatBall?.setGone(true)
                FloatWindowManager.showWritingWindow()
            }
            10 -> {
                // 切换明亮/暗黑主题，并重建当前页面
                if (DeviceHelper.isDarkMode()) {
                    // SharedPrefsManager is switched to the "pax_common" file first, so THEME_MODE
                    // is always written there; the file, editor and name are swapped together, and
                    // the switch is kept for later calls.
                    if (SharedPrefsManager.currentFileName != "pax_common") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                                "pax_common",
                                Context.MODE_PRIVATE
                        )
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.currentFileName = "pax_common"
                    }
                    SharedPrefsManager.put(0, "THEME_MODE")
                    // The in-memory themeMode is set to match the stored value.
                    DeviceHelper.themeMode = 0
                    AnalysisTracker.trackEvent(
                            AnalysisCategory.APPLICATION,
                            AnalysisEvent.SLIDE_MENU_ITEM_CLICK,
                            arrayListOf("明亮主题")
                    )
                } else {
                    if (SharedPrefsManager.currentFileName != "pax_common") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                                "pax_common",
                                Context.MODE_PRIVATE
                        )
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.currentFileName = "pax_common"
                    }
                    SharedPrefsManager.put(1, "THEME_MODE")
                    DeviceHelper.themeMode = 1
                    AnalysisTracker.trackEvent(
                            AnalysisCategory.APPLICATION,
                            AnalysisEvent.SLIDE_MENU_ITEM_CLICK,
                            arrayListOf("暗黑主题")
                    )
                }
                // The current activity is recreated so that the new theme takes effect; if there
                // is no current activity, nothing is restarted.
                val currentActivity = PaxBaseActivity.currentActivity
                if (currentActivity != null) {
                    AppFunctionHelper.restartActivity(currentActivity)
                }
            }
            // Items 11 and 12 open the same membership page and differ only in the source label
            // they pass.
            11 -> {
                PaxApplication.pitayaApp.openMembershipPage(PaxBaseActivity.currentActivity, "我的", null)
            }
            12 -> {
                PaxApplication.pitayaApp.openMembershipPage(PaxBaseActivity.currentActivity, "移动端侧边栏升级", null)
            }
            13, 14, 15, 16, 17, 18, 19 -> Unit
            20 -> {
                EventBus.getDefault().post(MainSlideMenuEvent(true))
                AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SLIDE_MENU_BUTTON_CLICK)
            }
            21 -> Unit
            22 -> {
                EventBus.getDefault().post(MainSlideMenuEvent(true))
                AnalysisTracker.trackEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SLIDE_MENU_BUTTON_CLICK)
            }
            23 -> Unit
            24 -> {
                EventBus.getDefault().post(UserQuestionnaireExitEvent())
            }
            25, 26 -> {
                // Items 25 and 26 only show a notice; localize takes the Chinese text first and
                // the English text second.
                ToastUtil.showToast(localize("您已进行实名登记", "You have already registered real name."), false)
            }
            else -> Unit
        }
    }
}
