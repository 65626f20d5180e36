/*
 * Handles a switch toggle by storing the new boolean in ReadFontUtils.nightModeEnabled and posting
 * a WordConfigChangeEvent on the default EventBus so that subscribers react. It then saves the
 * value under "HIGHLIGHT_PHRASE" in the "pax_user" preferences file and recolors the phrase switch
 * label. As a (Boolean) -> Unit, an instance can be passed directly as the toggle listener.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.event.WordConfigChangeEvent
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import org.greenrobot.eventbus.EventBus
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Persists the "highlight phrase" preference, sends a [WordConfigChangeEvent]
 * and updates the switch text color.
 */
class HighlightPhraseToggleHandler(activity: PaxBaseActivity, private val view: View) : (Boolean) -> Unit {
    private val context: android.content.Context = activity

    override fun invoke(it: Boolean) {
        ReadFontUtils.nightModeEnabled = it
        EventBus.getDefault().post(WordConfigChangeEvent())
        FeatureFlags.policyAgreed
        // Switch to the user preference file if another one is active
        if (SharedPrefsManager.currentPrefsName != "pax_user") {
            val sharedPreferences: SharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            SharedPrefsManager.editor = editor
            SharedPrefsManager.currentPrefsName = "pax_user"
        }
        SharedPrefsManager.putAndApply(
            it,
            "HIGHLIGHT_PHRASE"
        )
        // The color follows the flag just set: true picks the mainTextColor theme color and false
        // picks mainTextColorLight.
        view.findViewById<TextView>(R.id.mPhraseSwitchTv).setTextColor(
            if (ReadFontUtils.nightModeEnabled) {
                CoroutineUtils.getThemeColor(
                    context,
                    R.attr.mainTextColor
                )
            } else {
                CoroutineUtils.getThemeColor(
                    context,
                    R.attr.mainTextColorLight
                )
            }
        )
    }
}
