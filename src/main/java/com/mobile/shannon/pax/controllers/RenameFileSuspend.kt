/*
 * Renames a document in the pending list, the saved my-work list and the local database, then runs
 * the offline completion on the main dispatcher.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.DeltaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PaxDocController.renameFile——重命名文件
 */
suspend fun renameFileSuspend(paxId: Long, newName: String, onSuccess: ((Long) -> Unit)?) {
    val pendingDoc = PaxDocController.pendingDocs.find { it.paxId == paxId }
    (pendingDoc?.metadata as? DeltaFile)?.name = PaxDocController.getDisplayTitle(newName)
    val myWorkList = PaxDocController.loadMyWorkFiles().toMutableList()
    myWorkList.find { it.paxId == paxId }?.let {
        (it.metadata as? DeltaFile)?.name = PaxDocController.getDisplayTitle(newName)
    }
    PaxDocController.saveMyWorkFiles(myWorkList)
    // The database stores newName unchanged, while both in-memory metadata copies get the
    // getDisplayTitle form.
    PaxDocController.localDocDao.updateName(paxId, newName)
    withContext(Dispatchers.Main) {
        renameFileNotifySuspend(paxId, onSuccess)
    }
}
