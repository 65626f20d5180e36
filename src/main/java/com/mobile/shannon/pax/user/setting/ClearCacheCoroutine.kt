/*
 * Clears the settings screen's cached data. It points the shared SharedPrefsManager at the
 * "pax_read" file and empties it, then deletes the internal cache directory, and the external one
 * when external storage is mounted. It then reports the result on the main thread with a toast and
 * the cache size label. The switch stays in place, so later SharedPrefsManager calls use
 * "pax_read" until other code changes the file again.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Context
import android.os.Environment
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The deletions run on the calling thread, and only the UI update is sent to Dispatchers.Main
 * through scope.
 */
fun SettingActivity.clearCache(scope: CoroutineScope) {
    // Switch the shared preference file to "pax_read" before clearing it
    if (SharedPrefsManager.fileName != "pax_read") {
        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.fileName = "pax_read"
    }
    SharedPrefsManager.editor.clear()
    SharedPrefsManager.editor.apply()
    AppFunctionHelper.deleteRecursively(cacheDir)
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        AppFunctionHelper.deleteRecursively(externalCacheDir)
    }

    // View and toast calls need the main thread, so they are launched there rather than run
    // inline.
    scope.launch(Dispatchers.Main) {
        ToastUtil.showToast(getString(R.string.clear_finished), false)
        findViewById<QuickSandFontTextView>(R.id.mCacheSize).text = getString(R.string.has_cleared)
    }
}
