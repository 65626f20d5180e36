/*
 * Handles a pick from the language list. The option text, not its index, decides between Chinese
 * and English. The chosen locale is set on the application instance and the choice is reported to
 * analytics. attachContext on the activity runs after every pick, whether or not the text matched.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.util.LanguageUtil
import java.util.Locale

class LanguageChoiceAction(private val activity: SettingActivity) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, option: String) {
        // Matching is on exact display text, so any other string leaves the locale unchanged and
        // sends no report.
        when (option) {
            "简体中文" -> {
                LanguageUtil.setLocale(PaxApplication.getInstance(), Locale.CHINESE)
                AnalysisTracker.report(
                    AnalysisCategory.USER_SETTING,
                    AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                    mutableListOf("chinese")
                )
            }
            "English" -> {
                LanguageUtil.setLocale(PaxApplication.getInstance(), Locale.ENGLISH)
                AnalysisTracker.report(
                    AnalysisCategory.USER_SETTING,
                    AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                    mutableListOf("english")
                )
            }
        }
        // Runs after the when block, so it also runs when the option matched nothing.
        AppFunctionHelper.attachContext(activity)
    }
}
