/*
 * Saves the inverse of a checkbox state under the ShowWritingPolishTimesHint key in the pax_user
 * preferences, so ticking the box turns off the polish-cost confirmation.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager

internal object TimesHintSaver : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // A checked box means "don't show again", so true is stored as false.
        val show = !checked
        // Make sure the "pax_user" preferences file is the active one
        if (SharedPrefsManager.currentName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_user"
        }
        SharedPrefsManager.PrefsAccessor.putAndCommit(show, "ShowWritingPolishTimesHint")
    }
}
