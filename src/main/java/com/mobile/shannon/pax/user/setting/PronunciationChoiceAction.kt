/*
 * Handles a pick from the pronunciation list by position. Index 0 selects British English and 1
 * selects American English. Each choice updates the preference label, stores the choice through
 * UserPreferences (imported here as FeatureFlags) and reports it to analytics.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class PronunciationChoiceAction(private val activity: SettingActivity) : Function2<Int, String, Unit> {
    override fun invoke(index: Int, option: String) {
        // The option text is ignored here, and any index other than 0 or 1 falls through with no
        // effect.
        when (index) {
            0 -> {
                // The label is set before the preference is stored, so the screen shows the new
                // choice even though the storing call comes after it.
                activity.findViewById<QuickSandFontTextView>(R.id.mPronunciationPrefCorrection).text =
                    activity.getString(R.string.british_english)
                FeatureFlags.setBritishPronunciation()
                AnalysisTracker.report(
                    AnalysisCategory.USER_SETTING,
                    AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                    mutableListOf("british_english_pronunciation")
                )
            }

            1 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mPronunciationPrefCorrection).text =
                    activity.getString(R.string.american_english)
                FeatureFlags.setAmericanPronunciation()
                AnalysisTracker.report(
                    AnalysisCategory.USER_SETTING,
                    AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                    mutableListOf("american_english_pronunciation")
                )
            }
        }
    }
}
