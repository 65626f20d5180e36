/*
 * Reconciles the cloud work-file list with local state. Loaded files whose parent is the trash or
 * void folder are moved to the trash bin, and then the list is queried again. Each delta file in
 * the new list gets a local ID. The shared pending list is then rebuilt from the cloud entries
 * followed by the local deltas, before the list is saved and onSuccess runs.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

class SyncMyWorkFileListContinuation(private val onSuccess: (() -> Unit)?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val cloudDocs = PaxDocController.loadMyWorkFiles()
        val trashBinFiles = cloudDocs.filter { it.parent == PaxFolderType.TRASHBOX.id || it.parent == PaxFolderType.VOID.id }
        val trashBinFileIds = trashBinFiles.map { it.paxId }
        // The move call is skipped when no file sits under the trash or void folders.
        if (trashBinFileIds.isNotEmpty()) {
            PaxDocController.moveToTrashBinById(trashBinFileIds, "ignore_local", null)
        }

        val newCloudDocs = PaxDocController.queryMyWorkFileListRecursive()
        val localDocs = PaxDocController.getLocalDocs()

        // Update local ID
        for (item in newCloudDocs) {
            // Entries whose metadata is not a DeltaFile get no local ID here.
            val deltaFile = item.metadata as? DeltaFile ?: continue
            // A local doc matches on the cloud ID, and if the local list is null every file falls
            // through to getDocKey.
            val localDoc = localDocs?.firstOrNull { it.id == deltaFile.id }
            if (localDoc == null) {
                // No local doc
                deltaFile.localId = PaxDocController.getDocKey(deltaFile.id)
            } else {
                // Update local ID
                deltaFile.localId = localDoc.localId
            }
        }

        // Refresh cloud docs
        PaxDocController.pendingDocs.clear()
        // Cloud entries go in first, so the local deltas end up after them.
        PaxDocController.pendingDocs.addAll(newCloudDocs)

        // Blocks until the local deltas are appended
        runBlocking {
            PaxDocController.pendingDocs.addAll(PaxDocController.collectLocalDeltas())
        }

        // Only the cloud entries are saved, not the local deltas that were appended.
        PaxDocController.saveMyWorkFiles(newCloudDocs)

        onSuccess?.invoke()
    }
}
