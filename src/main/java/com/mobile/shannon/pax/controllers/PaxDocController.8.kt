package com.mobile.shannon.pax.controllers

import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.entity.doc.CreateDocResponse
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.login.ResetFailureHandler
import com.mobile.shannon.pax.login.ResetSuccessHandler
import com.mobile.shannon.pax.mywork.HistoryRestoreCallback
import com.mobile.shannon.pax.web.LocalDocStringCallback
import f5.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class PaxDocController private constructor() : BasePaxRepository() {
    suspend fun createDocFromHistory(historyId: Int, callback: HistoryRestoreCallback?): Result2<PaxDoc> {
        val result = safeApiCall(showToastOnError = true) { PaxDocController.remoteService.createDocFromHistory(historyId) }
        // The change event is only produced on success; a failed call returns the result with no
        // event and no callback.
        if (result is Result2.Success<PaxDoc>) {
            callback?.invoke(result.data)
            c_2.b().e(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun setFolderCover(
        id: Long,
        fileId: Int,
        bizType: String,
        callback: ((String?) -> Unit)? = null
    ): Result2<String> {
        val result = safeApiCall(showToastOnError = true) { PaxDocController.remoteService.setFolderCover(id, fileId) }
        if (result is Result2.Success<String>) {
            callback?.invoke(result.data)
            c_2.b().e(PaxFileChangedEvent(bizType = bizType))
        }
        return result
    }

    suspend fun createDocTag(
        docId: Long,
        tag: String,
        callback: ((Any?) -> Unit)? = null
    ): Result2<Any> {
        val result = safeApiCall(showToastOnError = true) { PaxDocController.remoteService.createDocTag(docId, tag) }
        if (result is Result2.Success<Any>) {
            callback?.invoke(result.data)
            c_2.b().e(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun createFolder(
        name: String,
        parentId: Long,
        folderType: Int? = null,
        bizType: String,
        callback: ((CreatePaxDocResponse?) -> Unit)? = null
    ): Result2<CreatePaxDocResponse> {
        val result =
            safeApiCall(showToastOnError = true) { PaxDocController.remoteService.createFolder(name, parentId, folderType) }
        if (result is Result2.Success<CreatePaxDocResponse>) {
            callback?.invoke(result.data)
            // This is the only shown event that carries ACTION_FILE_ADD. Its bizType comes from
            // the caller, where the others hard-code BIZ_TYPE_WORK.
            c_2.b().e(PaxFileChangedEvent("ACTION_FILE_ADD", bizType))
        }
        return result
    }

    suspend fun setPaxDocPassword(
        password: String,
        onFailure: ResetFailureHandler? = null,
        onSuccess: ResetSuccessHandler? = null
    ): Result2<Map<String, Any>?> {
        val result = safeApiCall(showToastOnError = true) { PaxDocController.remoteService.setPaxDocPassword(password) }
        // Any non-success result triggers onFailure, which receives no error details.
        if (result is Result2.Success<Map<String, Any>?>) {
            onSuccess?.invoke(result.data)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun createPaxDoc(
        parentId: Long,
        thumbnailImg: String?,
        name: String? = null,
        trimLineBreak: Boolean?,
        callback: ((CreateDocResponse?) -> Unit)? = null,
        onError: (() -> Unit)? = null
    ): Result2<CreateDocResponse> {
        // A null flag falls back to true, so errors show a toast unless the caller passes false
        // explicitly.
        val result = safeApiCall(
            showToastOnError = trimLineBreak ?: true,
            f = { remoteService.createDoc(parentId, thumbnailImg, name) }
        )
        if (result is Result2.Success<CreateDocResponse>) {
            callback?.invoke(result.data)
        } else {
            onError?.invoke()
        }
        return result
    }

    /**
     * When logged out, the syncing flag is cleared and the method returns without invoking the
     * callback.
     */
    suspend fun syncAllLocalDoc(callback: SyncAllCallback? = null) {
        if (!UserController.isLoggedIn) {
            isSyncing = false
            return
        }
        val localDocs = getLocalDocs()
        // Local docs sync one after another on the IO dispatcher. The join makes the callback wait
        // for all of them, and with no local docs it still runs.
        GlobalScope.launch(Dispatchers.IO) {
            localDocs.forEach { doc -> syncLocalDocToRemote(doc) }
        }.join()
        callback?.invoke()
    }

    suspend fun createPaxDocWithText(
        parentId: Long,
        text: String,
        title: String,
        trimLineBreak: Boolean?,
        callback: ((CreateDocResponse?) -> Unit)? = null,
        onError: (() -> Unit)? = null
    ): Result2<CreateDocResponse> {
        // Same fallback as createPaxDoc: null means errors toast, only false suppresses them.
        val result = safeApiCall(
            showToastOnError = trimLineBreak ?: true,
            f = { remoteService.createDocWithText(parentId, text, title) }
        )
        if (result is Result2.Success<CreateDocResponse>) {
            callback?.invoke(result.data)
        } else {
            onError?.invoke()
        }
        return result
    }

    suspend fun createPaxLocalDoc(request: H5LocalPaxDocRequest?, callback: LocalDocStringCallback? = null) {
        // A null request does nothing, and the callback is not invoked.
        request ?: return
        // The request is mutated so that the saved doc and postLocalDocRequest share the same
        // local id.
        request.localId = getDocKey(request.paxId)
        // A missing parentId places the doc in the WORK folder.
        val localDoc = PaxLocalDoc(
            localId = request.localId.toString(),
            parentId = request.parentId ?: PaxFolderType.WORK.id,
            name = getDisplayTitle(request.name),
            previewString = request.previewString,
            content = request.content
        )
        saveLocalDoc(localDoc)
        // The pending entry carries the preview string as its content, not the full content.
        PaxDocController.pendingDocs.add(
            PaxDoc(
                requestType = PaxFileType.DELTA.requestType,
                id = localDoc.id,
                parentId = localDoc.parentId,
                file = DeltaFile(
                    localId = localDoc.localId,
                    name = getDisplayTitle(localDoc.name),
                    usn = localDoc.usn,
                    createTime = localDoc.createTime,
                    updateTime = localDoc.updateTime,
                    content = localDoc.previewString
                )
            )
        )
        // The caller gets the local id before the post request starts.
        callback?.invoke(localDoc.localId)
        postLocalDocRequest(request.localId, true, PostLocalDocRequestLambda(request))
    }

    companion object {
        /**
         * The lazy delegate initialises once under synchronisation, and the private constructor
         * keeps this the only instance.
         */
        val instance: PaxDocController by kotlin.lazy { PaxDocController() }
        val remoteService: RemoteService by kotlin.lazy { RemoteServiceProvider.getInstance() }
        val folderCovers = ArrayList<FolderCoverInfo>()
        val pendingFolderCovers = ArrayList<FolderCoverInfo>()
        lateinit var localDocDao: PaxLocalDocDao
        var isSyncing = false

        lateinit var localDocContentDao: PaxLocalDocContentDao
        var activeCount = 0
        var isLoading = false
        /**
         * The copy-on-write list gives iterators a snapshot, so adds from other coroutines during
         * iteration do not throw.
         */
        val pendingDocs = CopyOnWriteArrayList<PaxDoc>() //待同步文档列表
    }
}
