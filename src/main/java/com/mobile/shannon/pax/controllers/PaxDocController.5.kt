package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2 as Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.ConfirmCallback
import com.mobile.shannon.pax.collection.ImportUrlSuccessCallback
import com.mobile.shannon.pax.collection.ResponseSuccessCallback
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.write.HideDialogAction
import com.mobile.shannon.pax.write.UploadUrlCallback
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import f5.c_2
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

// Holds shared document state and the suspend functions that load local documents and folder
// covers, import collection files, lock documents and move documents.
object PaxDocController : BasePaxRepository() {
    val serviceProvider by lazy { RemoteServiceProvider() }

    private val folderCovers = java.util.ArrayList<FolderCoverInfo>()

    private val pendingFolderCovers = java.util.ArrayList<FolderCoverInfo>()

    lateinit var localDocDao : PaxLocalDocDao

    lateinit var localDocContentDao : PaxLocalDocContentDao

    var activeCount: Int = 0

    /**
     * Iteration works on a snapshot, so readers never see ConcurrentModificationException while
     * other code adds or removes documents.
     */
    val pendingDocs: CopyOnWriteArrayList<PaxDoc> = CopyOnWriteArrayList<PaxDoc>()

    /**
     * Returns null for a null or blank id, a missing document row, a missing content row, or blank
     * content. The content is copied onto the row before that check, so only a fully populated
     * document is ever returned.
     */
    suspend fun getPaxLocalDocWithContent(lid: String?): PaxLocalDoc? {
        if (lid == null || lid.isBlank()) return null
        val localDocId = lid!!
        val localDoc = localDocDao.getLocalDocById(localDocId)
        val localDocContent = localDocContentDao.getDocByLocalId(localDocId)
        localDoc?.content = localDocContent?.content
        return if (localDoc != null && localDocContent != null && !localDoc.content.isNullOrBlank()) {
            localDoc
        } else {
            null
        }
    }

    suspend fun getPitayaFolderCovers(callback: ((List<FolderCoverInfo>) -> Unit)?): Result<List<FolderCoverInfo>> {
        val result = safeApiCall(true, GetPitayaFolderCoversContinuation())
        if (result is Result.Success) {
            // The cached list is replaced only on success. A failed call leaves the previous
            // covers in place.
            pendingFolderCovers.clear()
            pendingFolderCovers.addAll(result.data)
            if (callback != null) {
                callback(result.data)
            }
            return result
        } else {
            return result
        }
    }

    suspend fun getPitayaNoteBookCovers(callback: ((List<FolderCoverInfo>) -> Unit)?): Result<List<FolderCoverInfo>> {
        val result = safeApiCall(true, GetPitayaNoteBookCoversContinuation())
        if (result is Result.Success) {
            // On failure the previous notebook covers stay cached.
            folderCovers.clear()
            folderCovers.addAll(result.data)
            if (callback != null) {
                callback(result.data)
            }
            return result
        } else {
            return result
        }
    }

    suspend fun getPitayaDocList(callback: UsnResponseHandler?): Result<*> {
        val result = safeApiCall(false, PaxDocGetUsnContinuation())
        // The callback runs only when a handler is given and the call succeeds. The result is
        // returned either way.
        if (result is Result.Success && callback != null) {
            callback(result.data)
            return result
        } else {
            return result
        }
    }

    suspend fun imageOcr(imageFile: File?, onSuccess: UploadUrlCallback?, onFailure: HideDialogAction?): Result<*> {
        val result = safeApiCall(true, ImageOcrContinuation(imageFile))
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            return result
        } else {
            if (onFailure != null) {
                onFailure()
            }
            return result
        }
    }

    suspend fun addCollectionDoc(folderId: Long, url: String, onSuccess: ImportUrlSuccessCallback?): Result<*> {
        val result = safeApiCall(true, ImportHtmlContinuation2(folderId, url))
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            // The change event is posted only after a successful import, and after onSuccess has
            // run.
            c_2.b().e(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
            return result
        } else {
            return result
        }
    }

    suspend fun lockPaxDoc(docId: Long, lock: Boolean, onSuccess: ((BasicResponse) -> Unit)?, onFailure: ((Int) -> Unit)?): Result<BasicResponse> {
        val result = safeApiCall<BasicResponse, LockPaxDocContinuation>(true, LockPaxDocContinuation(docId, lock))
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            c_2.b().e(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
            return result
        } else {
            // onFailure fires only for Result.Error, because it needs the exception code. Any
            // other non-success result skips it.
            if (result is Result.Error && onFailure != null) {
                onFailure(result.exception.code)
            }
            return result
        }
    }

    /**
     * Returns null without calling the service when any id is zero or negative. For example, ids
     * [12, -3] report "need_sync", show the hint toast and move nothing. Ids are compared after
     * toLong(), so 0.5 becomes 0 and also counts as unsynced.
     */
    suspend fun moveDocs(fileIds: List<Number>, folderId: Long, bizType: String?, onConfirm: ConfirmCallback?, onSuccess: ResponseSuccessCallback?): Result<*>? {
        // Documents that are not synced yet have no positive id and cannot be moved
        val needSyncDoc = fileIds.firstOrNull { it.toLong() <= 0 }
        if (needSyncDoc != null) {
            onConfirm?.invoke("need_sync")
            ToastUtil.showToast(PaxApplication.getContext().getString(R.string.move_doc_need_sync_hint), false)
            return null
        }
        val result = safeApiCall(true, PaxDocMoveFileLambda(fileIds, folderId))
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            c_2.b().e(PaxFileChangedEvent("ACTION_FILE_MOVE", bizType, fileIds))
            return result
        } else {
            // onConfirm hears only "need_sync" or "move_failed", so the success path never calls
            // it.
            onConfirm?.invoke("move_failed")
            return result
        }
    }

}
