/*
 * Applies the spelling-correction choice from SettingActivity: index 0 means British English and
 * index 1 means American English. Each branch updates the current-choice label, saves the choice
 * under CORRECTION_PREF in the pax_user preferences file, and records an analytics event. Saving
 * goes through the global SharedPrefsManager, so a branch first points that singleton at pax_user
 * when another file is active.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class ErrorCorrectionChooser(
    private val activity: SettingActivity,
) : (Int, String) -> Unit
{
    override fun invoke(index: Int, value: String) {
        // Any index other than 0 or 1 falls through without changing the label, the preference or
        // the analytics.
        when (index) {
            0 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mCurrentErrorCorrection).text =
                    activity.getString(R.string.british_english)
                // Switch the shared preferences over to the user file if another one is active
                if (SharedPrefsManager.prefsName != "pax_user") {
                    // The singleton keeps pax_user active after return, so later
                    // SharedPrefsManager writes elsewhere also land in this file until something
                    // switches it back.
                    val sharedPreferences =
                        BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    val editor = sharedPreferences.edit()
                    SharedPrefsManager.editor = editor
                    SharedPrefsManager.prefsName = "pax_user"
                }
                // This is stored with putAndApply, while AppFontSelectListener stores its font
                // with putAndCommit.
                SharedPrefsManager.prefsAccessor.putAndApply("BRITISH_ENGLISH", "CORRECTION_PREF")
                AnalysisTracker.trackEvent(
                    AnalysisCategory.USER_SETTING,
                    AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                    arrayListOf("british_english_correction")
                )
            }
            // Mirrors branch 0. Only the label string, the stored value and the analytics tag
            // differ, so a change to one branch usually needs the same change in the other.
            1 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mCurrentErrorCorrection).text =
                    activity.getString(R.string.american_english)
                // Switch the shared preferences over to the user file if another one is active
                if (SharedPrefsManager.prefsName != "pax_user") {
                    val sharedPreferences =
                        BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    val editor = sharedPreferences.edit()
                    SharedPrefsManager.editor = editor
                    SharedPrefsManager.prefsName = "pax_user"
                }
                SharedPrefsManager.prefsAccessor.putAndApply("AMERICAN_ENGLISH", "CORRECTION_PREF")
                AnalysisTracker.trackEvent(
                    AnalysisCategory.USER_SETTING,
                    AnalysisEvent.PREFERENCE_SETTING_CHOOSE,
                    arrayListOf("american_english_correction")
                )
            }
        }
    }
}
