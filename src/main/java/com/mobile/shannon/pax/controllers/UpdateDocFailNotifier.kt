/*
 * Logs a failed updatePaxDoc with the document id when run, then passes the localized
 * network-error string to onFail; when onFail is null, only the log is written.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

/**
 * 文档更新失败通知
 */
internal class UpdateDocFailNotifier(
    private val localDoc: PaxLocalDoc,
    private val onFail: ((String) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        Log.e("pitaya", "executeSync: 本地内容发生变动，updatePaxDoc ${localDoc.id} fail")
        onFail?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
    }
}
