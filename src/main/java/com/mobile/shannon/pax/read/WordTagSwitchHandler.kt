/*
 * Handles the word-tagging switch. The new value is stored in ReadFontUtils.eyeProtectionEnabled,
 * a WordConfigChangeEvent is broadcast, and the value is saved under WORD_TAGGING in the pax_user
 * preferences. The switch label's color and the tag list's visibility are then updated to match.
 * The preference step rebinds SharedPrefsManager's shared state, so later calls through it
 * elsewhere use the same store.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.WordConfigChangeEvent
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.zhy.view.flowlayout.TagFlowLayout
import app.util.getAttrColor
import org.greenrobot.eventbus.EventBus
import app.ui.view.setGone

class WordTagSwitchHandler(private val view: View,
                           private val context: PaxBaseActivity,
                           private val mTagList: TagFlowLayout) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    ReadFontUtils.eyeProtectionEnabled = p1
    EventBus.getDefault().post(WordConfigChangeEvent())
    // Switch the shared preferences to the user store before saving
    if (SharedPrefsManager.prefsName != "pax_user") {
      // All three SharedPrefsManager fields are replaced together so the preferences, editor and
      // recorded name agree; if prefsName were left unset, this switch would repeat on every
      // toggle.
      val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
      SharedPrefsManager.sharedPreferences = sharedPreferences
      val editor = sharedPreferences.edit()
      SharedPrefsManager.editor = editor
      SharedPrefsManager.prefsName = "pax_user"
    }
    // putAndApply runs after the store switch, so the flag is written to pax_user and not to
    // whichever store was active before.
    SharedPrefsManager.putAndApply(p1, "WORD_TAGGING")
    // When enabled the label uses mainTextColor, and when disabled it uses the lighter
    // mainTextColorLight.
    view.findViewById<TextView>(R.id.mWordTagSwitchTv).setTextColor(if (ReadFontUtils.eyeProtectionEnabled) context.getAttrColor(R.attr.mainTextColor) else context.getAttrColor(R.attr.mainTextColorLight))
    // The negated flag is passed to setGone, which ties the tag list's visibility to the switch
    // state.
    mTagList.setGone(!ReadFontUtils.eyeProtectionEnabled)
  }
}
