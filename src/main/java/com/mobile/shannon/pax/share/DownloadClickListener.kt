/*
 * Starts a download when a view is tapped, with kind choosing where the file goes and which
 * callbacks run: 0 saves to external storage, while 1 and any other value save to the cache
 * directory with different callbacks. The fallback branch also launches a share report first. Each
 * branch shows the loading dialog before launching the download in GlobalScope, so the download is
 * not tied to the activity's lifecycle.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import android.view.View
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.downloadToCacheDirCoroutine
import com.mobile.shannon.pax.appfunc.downloadToExternalCoroutine
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadClickListener(val activity: Activity, val url: String, val fileName: String, val kind: Int) : View.OnClickListener {

    @OptIn(DelicateCoroutinesApi::class)
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                DialogUtil.showLoading(activity)
                GlobalScope.launch { downloadToExternalCoroutine(url, fileName, null, SavePathToastCallback, DialogCacheResetA) }
            }
            1 -> {
                DialogUtil.showLoading(activity)
                // downloadToCacheDirCoroutine takes the file name before the URL, the reverse of
                // downloadToExternalCoroutine above.
                GlobalScope.launch { downloadToCacheDirCoroutine(fileName, url, null, ShareFileOpenCallback(activity, fileName), DialogCacheResetA) }
            }
            else -> {
                try {
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                    // Reporting is best effort.
                }
                DialogUtil.showLoading(activity)
                GlobalScope.launch { downloadToCacheDirCoroutine(fileName, url, null, StartShareIntentCallback(activity, fileName), DialogCacheResetD) }
            }
        }
    }
}
