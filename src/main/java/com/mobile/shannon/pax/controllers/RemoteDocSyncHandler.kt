/*
 * Handles remote info for one local doc, but only when the remote metadata is a DeltaFile. If the
 * remote parent is trash or void, an IO coroutine runs ExecuteSyncLocalDocContinuation on the
 * local doc. If the remote usn is higher, an IO coroutine calls PaxDocController.getDelta with
 * success and fail handlers. Otherwise the local content is cleared and onSuccess is called
 * directly on the caller's thread.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 远端文档同步处理器，处理远端文档信息回调
 */
internal class RemoteDocSyncHandler(
    private val localDoc: PaxLocalDoc,
    private val onSuccess: ((PaxLocalDoc) -> Unit)?,
    private val onFail: ((String) -> Unit)?,
) : (PaxDoc) -> Unit {

    /** 收到远端文档信息回调 */
    override operator fun invoke(paxDocFromRemote: PaxDoc) {
        val resultData = paxDocFromRemote.metadata
        // Any other metadata type is ignored, so neither callback fires.
        if (resultData is DeltaFile) {
            val insideLocalDoc = localDoc
            val insideOnSuccess = onSuccess
            val insideOnFail = onFail

            val paxDocParentIsTrash =
                paxDocFromRemote.parent == PaxFolderType.TRASHBOX.id ||
                        paxDocFromRemote.parent == PaxFolderType.VOID.id

            val scope = GlobalScope
            if (paxDocParentIsTrash) {
                // 远端文档位于回收站或已失效
                scope.launch(Dispatchers.IO) {
                    ExecuteSyncLocalDocContinuation(insideLocalDoc).invoke()
                }
                // 无需后续操作
            } else {
                // 远端版本较新
                if (resultData.usn > insideLocalDoc.usn) {
                    scope.launch(Dispatchers.IO) {
                        // A null onSuccess becomes an empty lambda before reaching
                        // SyncDocSuccessHandler, and this refers to the launched CoroutineScope.
                        PaxDocController.getDelta(insideLocalDoc.id, false, SyncDocSuccessHandler(insideLocalDoc, this, insideOnSuccess ?: {}), SyncDocFailHandler(insideLocalDoc, insideOnFail))
                    }
                } else {
                    // 远端版本不比本地新，清空内容后回调成功
                    insideLocalDoc.content = null
                    insideOnSuccess?.invoke(insideLocalDoc)
                }
            }
        }
    }
}
