/*
 * Handles a pick from the theme list, where index 0 is light, 1 is dark and 2 follows the system.
 * The index is both the value saved under THEME_MODE and the value cached in
 * DeviceHelper.themeMode. Picking the mode already in use does nothing. Otherwise
 * SharedPrefsManager is pointed at "pax_common", the mode is saved and cached, the label and
 * analytics are updated, and attachContext is called on the activity.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Context
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate

/**
 * Used as a two-argument callback, and only the index is read.
 */
class ThemeChoiceAction(private val activity: SettingActivity) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, option: String) {
        // An index above 2 skips saving and only calls attachContext.
        when (index) {
            0 -> { // Light mode
                // For example, with themeMode 0 a pick of 0 skips the whole branch, so nothing is
                // saved or reattached.
                if (DeviceHelper.themeMode != 0) {
                    // SharedPrefsManager holds one file at a time, and clearCache can leave it on
                    // "pax_read". Without this switch, THEME_MODE would be written into the wrong
                    // file.
                    if (SharedPrefsManager.fileName != "pax_common") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common", Context.MODE_PRIVATE
                        )
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.fileName = "pax_common"
                    }
                    // Saving makes the choice persist. Setting themeMode next keeps the cached
                    // value in step, so the guard sees the new mode on the next pick.
                    SharedPrefsManager.put(0, "THEME_MODE")
                    DeviceHelper.themeMode = 0
                    activity.findViewById<QuickSandFontTextView>(R.id.mCurrentTheme).text =
                        activity.getString(R.string.light_theme)
                    AnalysisTracker.report(
                        AnalysisCategory.USER_SETTING,
                        AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                        mutableListOf("light_mode")
                    )
                    // Called only after the new mode is both saved and cached.
                    AppFunctionHelper.attachContext(activity)
                }
            }

            1 -> { // Dark mode
                // Same steps as light mode, with value 1.
                if (DeviceHelper.themeMode != 1) {
                    if (SharedPrefsManager.fileName != "pax_common") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common", Context.MODE_PRIVATE
                        )
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.fileName = "pax_common"
                    }
                    // Stores 1, which is the same number as the list position for dark.
                    SharedPrefsManager.put(1, "THEME_MODE")
                    DeviceHelper.themeMode = 1
                    activity.findViewById<QuickSandFontTextView>(R.id.mCurrentTheme).text =
                        activity.getString(R.string.dark_theme)
                    AnalysisTracker.report(
                        AnalysisCategory.USER_SETTING,
                        AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                        mutableListOf("dark_mode")
                    )
                    AppFunctionHelper.attachContext(activity)
                }
            }

            2 -> { // Follow system
                // Same steps again, with value 2 for following the system.
                if (DeviceHelper.themeMode != 2) {
                    if (SharedPrefsManager.fileName != "pax_common") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common", Context.MODE_PRIVATE
                        )
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.fileName = "pax_common"
                    }
                    // Stores 2, so a later pick of index 2 hits the guard and does nothing.
                    SharedPrefsManager.put(2, "THEME_MODE")
                    DeviceHelper.themeMode = 2
                    activity.findViewById<QuickSandFontTextView>(R.id.mCurrentTheme).text =
                        activity.getString(R.string.follow_system)
                    AnalysisTracker.report(
                        AnalysisCategory.USER_SETTING,
                        AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                        mutableListOf("follow_system")
                    )
                    // Reached only when the mode actually changed.
                    AppFunctionHelper.attachContext(activity)
                }
            }

            else -> AppFunctionHelper.attachContext(activity)
        }
    }
}
