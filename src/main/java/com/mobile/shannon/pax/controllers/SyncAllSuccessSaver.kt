package com.mobile.shannon.pax.controllers

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager

/**
 * Runs the success callback of a sync and stores the new USN for the current user.
 */
fun saveSyncAllSuccess(onSuccess: (() -> Unit)?, newUsn: Int?) {
    // The callback runs while isSyncing is still true.
    onSuccess?.invoke()
    PaxDocController.isSyncing = false
    // A null, zero or negative USN stores nothing and keeps the stored value.
    if (newUsn != null && newUsn > 0) {
        PaxDocController.activeCount = newUsn
        val keyword = "pax_user"
        // Switch the shared preferences to the user file if another one is active
        if (SharedPrefsManager.currentPrefsName != keyword) {
            val sharedPrefs = BaseLayerDelegate.sApplication.getSharedPreferences(keyword, Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPrefs
            val editor = sharedPrefs.edit()
            SharedPrefsManager.editor = editor
            SharedPrefsManager.currentPrefsName = keyword
        }
        // The key is per user: user "42" gives "42_LocalLatestUsn".
        val key = "${UserController.getUserId()}_LocalLatestUsn"
        SharedPrefsManager.putInt(newUsn, key)
    }
}
