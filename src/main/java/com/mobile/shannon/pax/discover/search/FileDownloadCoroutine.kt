/*
 * Downloads a URL into storage under the given file name. Each progress report is posted to the UI
 * thread as a mode-0 ProgressUpdateRunnable. The user then gets a toast with the app's external
 * Downloads folder, or a failure toast, and the listener's onDismissRequested runs on success and
 * on any caught Exception.
 */
package com.mobile.shannon.pax.discover.search

import android.os.Environment
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.util.dialog.DialogInputListener

suspend fun DiscoverSearchFragment.fileDownloadCoroutine(url: String, fileName: String, progressUpdateCallback: DialogInputListener) {
    try {
        // If the external Downloads directory is unavailable, the path falls back to empty and the
        // toast shows only its label.
        val downloadedFolderAbsPath = PaxApplication.instance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath ?: ""

        try {
            // The third callback argument is ignored, and each report is posted so the listener is
            // updated on the UI thread.
            AppFunctionHelper.fetchFileToStorage(requireActivity(), url, fileName) { current: Long, total: Long, _: Boolean ->
                requireActivity().runOnUiThread(ProgressUpdateRunnable(progressUpdateCallback, current, total, 0))
            }
            ToastUtil.showToast(getString(R.string.file_saved_to) + downloadedFolderAbsPath, false)
            progressUpdateCallback.onDismissRequested()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(getString(R.string.save_failed), false)
            progressUpdateCallback.onDismissRequested()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        progressUpdateCallback.onDismissRequested()
    }
}
