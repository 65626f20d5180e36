/*
 * Decides after a USN query whether to run a full document sync, calling PaxDocController.sync at
 * most once per run. Four checks run in order, and the first that holds triggers the sync and
 * returns: the remote and local active counts differ, a local document needs sync, a local
 * document is dirty, or a work file sits in the trash or void folder. If none holds, it only logs.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.entity.doc.GetUsnResponse
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class SyncAllWithUsnCheckLambda(private val response: GetUsnResponse, private val onSuccess: () -> Unit) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val remoteFileCount = response.updateCount
            // A null remote count skips only this check, so later checks can still sync with that
            // null count. For example, activeCount 5 with updateCount 7 syncs here, while 7 and 7
            // fall through.
            if (remoteFileCount != null && PaxDocController.activeCount != remoteFileCount) {
                Log.d("pitaya", "syncAllWithUsnCheck: [${PaxDocController.activeCount}, ${response.updateCount}] execute")
                PaxDocController.sync(response.updateCount, onSuccess = onSuccess)
                return
            }
            if (runBlocking<Boolean> { PaxDocController.hasLocalDocNeedSync() }) {
                Log.d("pitaya", "syncAllWithUsnCheck: hasLocalDocNeedSync=true execute")
                PaxDocController.sync(response.updateCount, onSuccess = onSuccess)
                return
            }
            if (runBlocking { PaxDocController.hasDirtyLocalDoc() }) {
                Log.d("pitaya", "syncAllWithUsnCheck: hasDirtyLocalDoc=true execute")
                PaxDocController.sync(response.updateCount, onSuccess = onSuccess)
                return
            }
            val myWorkFiles = PaxDocController.loadMyWorkFiles()
            val hasToBeDeleted = myWorkFiles.any { it.parent == PaxFolderType.TRASHBOX.id || it.parent == PaxFolderType.VOID.id }
            if (hasToBeDeleted) {
                Log.d("pitaya", "syncAllWithUsnCheck: hasToBeDeleted=true execute")
                PaxDocController.sync(response.updateCount, onSuccess = onSuccess)
                return
            }
            Log.d("pitaya", "syncAllWithUsnCheck: nothing to sync, ignore")
        } catch (e: Throwable) {
            Log.d("pitaya", "syncAllWithUsnCheck no data, ignore")
        }
    }
}
