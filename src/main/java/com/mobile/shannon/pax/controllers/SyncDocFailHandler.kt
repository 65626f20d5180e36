/*
 * Failure callback for a document delta sync: logs the document id and passes the localized
 * network error string to onFail, doing nothing further if onFail is null.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

class SyncDocFailHandler(private val localDoc: PaxLocalDoc, private val onFail: ((message: String) -> Unit)?) : Function0<Unit> {

    override fun invoke() {
        Log.e("pitaya", "executeSync: 其他情况 服务器usn大于本地，则更新本地，getDelta ${localDoc.id} fail")
        onFail?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
    }
}
