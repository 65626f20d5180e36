/*
 * Applies a typed per-length value for word-list export. The value is parsed, stored on the
 * activity, saved to the pax_user preferences, and confirmed with a toast.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.content.Context
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.base.BaseLayerDelegate

class PerLengthInputCallback(private val activity: WordListExportActivity) : (String) -> Unit {
    override fun invoke(input: String) {
        // Any text that is not a whole number, blank text included, falls back to 10, so "25"
        // gives 25 and "abc" gives 10.
        val length = try {
            input.toInt()
        } catch (t: Throwable) {
            10
        }
        activity.perLength = length

        // Point the shared preferences at the user store before writing to it
        if (SharedPrefsManager.currentName != "pax_user") {
            // The preferences, editor and name are swapped together so putInt writes to pax_user.
            // SharedPrefsManager stays on that store for any later caller.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_user"
        }
        SharedPrefsManager.putInt(length, "WORD_EXPORT_PER_LENGTH")

        ToastUtil.showToast(activity.getString(R.string.set_success), false)
    }
}
