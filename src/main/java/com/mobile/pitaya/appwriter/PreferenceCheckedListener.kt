/*
 * Writes a checkbox state into the "pax_user" preference file, with the key and polarity picked by
 * the constructor type. Type 0 stores isChecked under AGREE_USER_POLICY. Any other type stores the
 * inverse under ShowWordMasteredHint.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import android.widget.CompoundButton
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager

class PreferenceCheckedListener(
  val type: Int
) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    when (type) {
      0 -> {
        // Switch the shared preferences to the user file before writing
        if (SharedPrefsManager.prefsName != "pax_user") {
          val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
          SharedPrefsManager.sharedPreferences = sharedPreferences
          val editor = sharedPreferences.edit()
          SharedPrefsManager.editor = editor
          SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.accessor.putAndApply(isChecked, "AGREE_USER_POLICY")
        return
      }
      else -> {
        // Switch the shared preferences to the user file before writing
        if (SharedPrefsManager.prefsName != "pax_user") {
          val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
          SharedPrefsManager.sharedPreferences = sharedPreferences
          val editor = sharedPreferences.edit()
          SharedPrefsManager.editor = editor
          SharedPrefsManager.prefsName = "pax_user"
        }
        // The value is inverted: checking the box stores false under ShowWordMasteredHint.
        SharedPrefsManager.accessor.putAndApply(!isChecked, "ShowWordMasteredHint")
        return
      }
    }
  }
}
