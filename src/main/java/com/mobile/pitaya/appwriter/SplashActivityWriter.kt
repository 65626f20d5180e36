/*
 * Acts as the splash screen and decides which screen the app opens next. initBeforeLayout closes a
 * second splash when a launcher tap lands on a task that already exists. initData runs the app's
 * pre-initialization. If the user has neither agreed to the policy nor logged in, it shows a
 * policy dialog: agreeing calls navigateToHome and disagreeing finishes the screen. Otherwise it
 * calls navigateToHome at once, which opens the main screen for a logged-in user or the login
 * screen otherwise.
 */
package com.mobile.pitaya.appwriter

import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.dialog.DialogButtonListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.dialog.PermissionDetailFunction

class SplashActivityWriter : PaxBaseActivity() {

    override fun getPageName(): String = "闪屏页"

    override fun isFullscreen(): Boolean = true

    override fun initBeforeLayout() {
        // isTaskRoot is false when another activity already sits below this one in the task.
        if (!isTaskRoot) {
            val launchIntent = intent
            if (launchIntent != null) {
                val action = launchIntent.action
                // 从桌面图标再次启动且已有任务栈时，直接关闭闪屏页
                if (launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_splash_writer

    override fun initData() {
        PaxApplication.pitayaApp.preInit()
        // The dialog needs both conditions, so a logged-in user skips it even without a recorded
        // policy agreement.
        if (!FeatureFlags.policyAgreed) {
            if (!UserController.isLoggedIn()) {
                // 未同意隐私政策且未登录时，先弹出隐私政策对话框
                val onAgree: () -> Unit = {
                    navigateToHome()
                }
                val onDisagree: () -> Unit = {
                    finish()
                }
                val dialog = MaterialDialog(this)
                // Because the dialog cannot be cancelled, back presses and outside taps do not
                // dismiss it, and the user must tap one of the two buttons.
                dialog.cancelable(false)
                dialog.cornerRadius(16f)
                val view = LayoutInflater.from(this).inflate(R.layout.dialog_pitaya_policy, null)
                view.findViewById<TextView>(R.id.mPolicyTitleTv).text = AppUrls.policyTitle
                view.findViewById<TextView>(R.id.mPolicyContentTv).text = AppUrls.policyContent
                // Both permission-notice phrases, the fixed one and the one built from
                // getAppName(), are shown in bold and open the permission details when tapped.
                TextHighlighter.highlight(
                        view.findViewById(R.id.mPolicyContentTv),
                        arrayOf(
                                "火龙果权限申请与使用情况说明",
                                PaxApplication.pitayaApp.getAppName() + "权限申请与使用情况说明"
                        ),
                        styleNames = arrayListOf("bold_style"),
                        onClick = PermissionDetailFunction(this)
                )
                view.findViewById<TextView>(R.id.mAgreeBtn).setOnClickListener(DialogButtonListener(onAgree, dialog, 0))
                view.findViewById<TextView>(R.id.mDisagreeBtn).setOnClickListener(DialogButtonListener(onDisagree, dialog, 1))
                dialog.customView(view = view)
                dialog.show()
                // The dialog is registered with DialogUtil under this activity.
                DialogUtil.addDialog(this, dialog)
                // Returning here leaves navigation to the dialog buttons.
                return
            }
        }
        navigateToHome()
    }

    override fun initViews() {
    }

    fun navigateToHome() {
        if (UserController.isLoggedIn()) {
            // Each branch finishes the splash right after starting the next screen, so Back does
            // not return to it.
            startActivity(Intent(this, MainActivityWriter::class.java))
            finish()
        } else {
            startActivity(Intent(this, LoginActivityWriter::class.java))
            finish()
        }
    }

    override fun applyWindowStyle() {
        // setTheme only takes effect before the content view is created; the style follows
        // DeviceHelper's dark-mode state.
        setTheme(if (DeviceHelper.isDarkMode()) R.style.PaxWriterAppThemeSplashDark else R.style.PaxWriterAppThemeSplashLight)
    }
}
