/*
 * Syncs each local document in turn on the IO dispatcher and logs any failure without stopping the
 * loop; a null list does nothing.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

suspend fun syncAllLocalDocJob(localDocs: List<PaxLocalDoc>?) {
    localDocs?.forEach {
        val resultDeferred = GlobalScope.async(Dispatchers.IO) {
            syncLocalDocTask(it)
        }
        // Awaiting here before the next item keeps the syncs strictly one at a time.
        if (!resultDeferred.await()) {
            Log.e("pitaya", "syncAllLocalDoc: syncPaxLocalDoc ${it.localId} error.")
        }
    }
}
