/*
 * Logs an error with the document id when run, then passes the localized network-error string to
 * onFail; when onFail is null, only the log is written.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

/**
 * 获取文件元信息失败的回调通知
 */
internal class FileMetaFailNotifier(private val localDoc: PaxLocalDoc, private val onFail: ((String) -> Unit)?) :
    () -> Unit {
    override fun invoke() {
        Log.e("pitaya", "executeSync: 其他情况，getFileMeta ${localDoc.id} fail")
        onFail?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
    }
}
