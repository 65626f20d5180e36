/*
 * Builds an export file from content when a view is tapped, with kind choosing what happens to the
 * result. Kinds 0 to 3 call AppFunctionHelper.generateExportFile, each with a different callback,
 * and any other value downloads a file instead. Every branch shows the loading dialog first, and
 * kind 3 also launches a share report before generating.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import android.view.View
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.downloadToExternalCoroutine
import com.mobile.shannon.pax.common.ReportShareTask
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExportClickListener(val activity: Activity, val exportType: String, val content: String, val fileName: String, val kind: Int) : View.OnClickListener {

    @OptIn(DelicateCoroutinesApi::class)
    override fun onClick(v: View?) {
        // kind is fixed at construction, so one listener takes the same branch on every tap.
        when (kind) {
            0 -> {
                DialogUtil.showLoading(activity)
                // Kind 0 is the only branch that passes true to generateExportFile; kinds 1 to 3
                // pass false.
                AppFunctionHelper.generateExportFile(exportType, content, fileName, true, SavePathToastCallback)
            }
            1 -> {
                DialogUtil.showLoading(activity)
                AppFunctionHelper.generateExportFile(exportType, content, fileName, false, ShareFileOpenCallback(activity, fileName))
            }
            2 -> {
                DialogUtil.showLoading(activity)
                // ActivityShareDialogHandler is given only the activity, not the file name, unlike
                // the callbacks in kinds 1 and 3.
                AppFunctionHelper.generateExportFile(exportType, content, fileName, false, ActivityShareDialogHandler(activity))
            }
            3 -> {
                try {
                    GlobalScope.launch(block = ReportShareTask(null, null))
                } catch (e: Throwable) {
                    // Reporting is best effort.
                }
                DialogUtil.showLoading(activity)
                AppFunctionHelper.generateExportFile(exportType, content, fileName, false, StartShareIntentCallback(activity, fileName))
            }
            else -> {
                // In this mode exportType holds the download URL and content the file name.
                DialogUtil.showLoading(activity)
                // content is the name passed to the download; the saved path is shown when it ends.
                GlobalScope.launch { downloadToExternalCoroutine(exportType, content, null, SavePathToastCallback, DialogCacheResetA) }
            }
        }
    }
}
