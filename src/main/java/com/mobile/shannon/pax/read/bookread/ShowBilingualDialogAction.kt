/*
 * Runs the given click action, then records in the "pax_user" preferences that the bilingual
 * reading dialog has been shown.
 */
package com.mobile.shannon.pax.read.bookread

import android.content.Context
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.BaseLayerDelegate

class ShowBilingualDialogAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
        // Switch to the user preferences file before saving the flag
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.put(true, "HasShowBookBilingualReadDialog")
    }
}
