package com.mobile.shannon.pax.controllers

import android.net.ConnectivityManager
import base.BaseLayerDelegate
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity
import com.mobile.shannon.pax.entity.doc.UpdateDocResponse
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.trashbox.DeleteResultCallback
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import events.EventDispatcher
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared singleton. The lateinit DAOs and lists must be assigned before any method that reads
 * them, or Kotlin throws UninitializedPropertyAccessException.
 */
object PaxDocController : BasePaxRepository() {
    lateinit var localDocDao: PaxLocalDocDao
    lateinit var localDocContentDao: PaxLocalDocContentDao

    val lazyHolder = lazy { RemoteServiceProvider }
    val service: RemoteServiceProvider
        get() = lazyHolder.value

    var activeCount = 0

    lateinit var pendingDocs: CopyOnWriteArrayList<PaxDoc>

    val folderCovers = ArrayList<FolderCoverInfo>()

    val pendingFolderCovers = ArrayList<FolderCoverInfo>()

    var isLoading = false

    lateinit var syncLocalIds: CopyOnWriteArrayList<SyncLocalIdEntity>

    var isSyncing = false

    suspend fun syncPaxLocalDoc(
        localId: String?,
        onSuccess: ((PaxLocalDoc?) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // A null or blank id returns silently, and neither callback is invoked.
        if (localId.isNullOrBlank()) return

        val ctx = BaseLayerDelegate.sApplication
        // This is checked before the database lookup, so when offline the id stays in syncLocalIds
        // and only the network error is reported.
        val cm = ctx.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        val isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable
        if (!isNetworkAvailable) {
            onError?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
            return
        }

        val localDoc = if (localId.isNullOrBlank()) null else localDocDao.getLocalDocById(localId.toString())
        if (localDoc == null) {
            // The local document no longer exists, so it no longer needs syncing
            syncLocalIds.removeAll { it.localId == localId }

            onError?.invoke(
                PaxApplication.sApplication.getString(R.string.no_local_doc_hint)
            )
            return
        }

        executeSync(localDoc, onSuccess, onError)
    }

    suspend fun createPdfCollectionFile(name: String?, path: String?): Result2<CreatePaxDocResponse> {
        val timestamp = TimeController.getTimestamp()
        val result = safeApiCall(true) {
            service.createCanvasFile(name, timestamp, path, CanvasTemplate.TEXT_WITH_SPACE.getApiValue())
        }

        // The change event is posted only when the server call succeeded.
        if (result is Result2.Success) {
            EventDispatcher.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
        }
        return result
    }

    suspend fun updatePaxDoc(
        id: Long,
        name: String?,
        content: String?,
        displayTime: Long? = null,
        showLoading: Boolean? = true,
        onSuccess: ((UpdateDocResponse?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result2<UpdateDocResponse> {
        // A null showLoading is treated as true.
        val result = safeApiRequest(showLoading ?: true) {
            service.updateDocContent(id, name, content, displayTime)
        }
        if (result is Result2.Success) {
            onSuccess?.invoke(result.data)
        } else {
            // Called for every non-Success result, and the callback receives no detail about the
            // failure.
            onFailure?.invoke()
        }
        return result
    }

    suspend fun deleteDocTag(
        id: Long?,
        tag: String?,
        onSuccess: ((BasicResponse?) -> Unit)? = null
    ): Result2<BasicResponse> {
        val result = safeApiCall(true) {
            service.deleteDocTag(id, tag)
        }
        if (result is Result2.Success) {
            onSuccess?.invoke(result.data)
            // onSuccess runs before the change event is posted.
            EventDispatcher.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun updatePaxLocalDocContent(requestBody: H5LocalPaxDocRequest?) {
        if (requestBody == null) return
        val id = requestBody.localId
        if (id.isNullOrBlank()) return

        val old = localDocContentDao.getDocByLocalId(id)
        val newEntity = PaxLocalDocContent(
            localId = requestBody.localId.toString(),
            content = requestBody.content,
            pastVersionContent = old?.addAndReturnHistory(requestBody.content)
        )
        localDocContentDao.insertDoc(newEntity)

        // The time is in seconds, not milliseconds. For example, 12_345_678 ms is stored as
        // 12_345.
        localDocDao.updateContentDirtyAndTime(
            System.currentTimeMillis() / 1000,
            requestBody.localId.toString()
        )

        postLocalDoc(requestBody.localId)
    }

    suspend fun updateFolderCovers(
        covers: ArrayList<FolderCoverInfo>,
        listener: DeleteResultCallback?
    ): Result2<BasicResponse> {
        val result = safeApiCall(true) {
            service.updateFolderCovers(covers)
        }
        if (result is Result2.Success) {
            listener?.invoke(result.data)
            // Refresh the local copy in the background once the server accepted the change
            GlobalScope.launch(Dispatchers.IO) {
                folderCovers.clear()
                folderCovers.addAll(covers)
            }
        }
        return result
    }

    suspend fun updatePaxLocalDocName(requestBody: H5LocalPaxDocRequest?) {
        if (requestBody == null) return
        val id = requestBody.localId
        if (id.isNullOrBlank()) return

        localDocDao.updateNameAndTime(
            requestBody.localId.toString(),
            getDisplayTitle(requestBody.name.toString()),
            System.currentTimeMillis() / 1000
        )
        postLocalDoc(requestBody.localId)
    }
}
