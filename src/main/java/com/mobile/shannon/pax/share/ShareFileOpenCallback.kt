/*
 * Used as a callback once a file path is ready: it dismisses the loading dialog, then starts an
 * activity that opens that file.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.base.utils.CoroutineUtils

class ShareFileOpenCallback(private val activity: Activity, private val fileName: String) : (String) -> Unit {
    override fun invoke(filePath: String) {
        DialogUtil.dismissLoading()
        activity.startActivity(CoroutineUtils.createOpenFileIntent(filePath, fileName))
    }
}
