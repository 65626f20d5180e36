/*
 * Handles the developer-setting switches on the environment screen. kind selects the setting, and
 * target is the EnvironmentActivity for the four known kinds or a (Boolean) -> Unit callback for
 * any other kind. Each known kind records the new value, either in preferences or in an in-memory
 * flag, and recolors its label. The chuck and ChatAI kinds then restart the app so the stored
 * value is read again at startup.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.widget.CompoundButton
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController

class ToggleSettingListener(
        private val kind: Int,
        private val target: Any?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            K_SHOW_CHUCK -> {
                // The cast throws ClassCastException if a known kind is built with a target that
                // is not an EnvironmentActivity.
                val activity = target as EnvironmentActivity
                // Make sure the "pax_common" preferences file is the active one
                if (SharedPrefsManager.prefsName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common",
                            Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_common"
                }
                SharedPrefsManager.putAndCommit(isChecked, "SHOW_CHUCK")
                // -7829368 is gray, used while the option is off
                activity.findViewById<TextView>(R.id.mShowChuckTv)
                        .setTextColor(if (isChecked) app.util.getAttrColor(activity, R.attr.mainTextColor) else -7829368)
                ToastUtil.showToast(if (isChecked) "打开网络查看" else "关闭网络查看", false)
                // Restart comes last, after the value is stored and the toast is shown.
                AppFunctionHelper.restartApp(PaxApplication.getInstance())
            }
            K_USE_ONLINE_WRITING -> {
                val activity = target as EnvironmentActivity
                // Changed in memory only, with nothing written to preferences. updateUI lets the
                // screen show the share url that getShareUrl now returns.
                PaxDocController.isUseOnlineWriting = isChecked
                activity.findViewById<TextView>(R.id.mUseOnlineWritingTv)
                        .setTextColor(if (isChecked) app.util.getAttrColor(activity, R.attr.mainTextColor) else -7829368)
                activity.updateUI()
            }
            // Sets both EnvConfig.showSegmentation and the stored flag. The app is not restarted,
            // because the in-memory flag already holds the new value.
            K_SHOW_SEGMENTATION -> {
                val activity = target as EnvironmentActivity
                EnvConfig.showSegmentation = isChecked
                if (SharedPrefsManager.prefsName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common",
                            Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_common"
                }
                SharedPrefsManager.putValue(isChecked, "SHOW_SEGMENTATION")
                activity.findViewById<TextView>(R.id.mShowSegmentationTv)
                        .setTextColor(if (isChecked) app.util.getAttrColor(activity, R.attr.mainTextColor) else -7829368)
            }
            // Stored with putAndCommit before the restart, so the next launch sees SHOW_CHAT_AI.
            K_ENABLE_CHATAI -> {
                val activity = target as EnvironmentActivity
                if (SharedPrefsManager.prefsName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common",
                            Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_common"
                }
                SharedPrefsManager.putAndCommit(isChecked, "SHOW_CHAT_AI")
                activity.findViewById<TextView>(R.id.mShowChatAITv)
                        .setTextColor(if (isChecked) app.util.getAttrColor(activity, R.attr.mainTextColor) else -7829368)
                ToastUtil.showToast(if (isChecked) "显示ChatAI" else "隐藏ChatAI", false)
                AppFunctionHelper.restartApp(PaxApplication.getInstance())
            }
            else -> {
                // Any other kind wraps a plain callback
                @Suppress("UNCHECKED_CAST")
                val onCheckedChanged = target as ((Boolean) -> Unit)?
                onCheckedChanged?.invoke(isChecked)
            }
        }
    }

    /**
     * Values passed as kind; every other value makes target a callback.
     */
    companion object {
        const val K_SHOW_CHUCK = 0
        const val K_USE_ONLINE_WRITING = 1
        const val K_SHOW_SEGMENTATION = 2
        const val K_ENABLE_CHATAI = 3
    }
}
