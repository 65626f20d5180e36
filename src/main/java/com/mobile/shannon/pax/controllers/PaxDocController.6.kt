package com.mobile.shannon.pax.controllers

import android.net.ConnectivityManager
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import core.BaseLayerDelegate
import db.AppDatabase
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Document queries, moves to the trash bin, recoveries and collection actions.
object PaxDocController : BasePaxRepository() {

    val localDocDao: PaxLocalDocDao =
        AppDatabase.getInstance(BaseLayerDelegate.sApplication).paxLocalDocDao()
    val localDocContentDao: PaxLocalDocContentDao =
        AppDatabase.getInstance(BaseLayerDelegate.sApplication).paxLocalDocContentDao()

    val pendingDocs = CopyOnWriteArrayList<PaxDoc>()

    val folderCovers = ArrayList<FolderCoverInfo>()
    val pendingFolderCovers = ArrayList<FolderCoverInfo>()

    var isRunning = false

    var activeCount = 0

    private val lazyHolder by lazy { RemoteServiceProvider.create(PaxDocService::class.java) }

    suspend fun moveToTrashBinById(
        ids: List<Long>,
        source: String?,
        callback: ((BasicResponse) -> Unit)?
    ): Result2<BasicResponse> {
        // Local copies are updated first unless the caller asked to skip them
        if (source != "ignore_local") {
            for (id in ids) {
                moveToTrashBinLocal(id, false)
            }
            val connectivityManager =
                BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // When offline the callback gets "no_network", but the remote call below still runs,
            // so on success the same callback fires a second time with the server's response.
            if (!(activeNetworkInfo != null && activeNetworkInfo.isAvailable) && callback != null) {
                callback.invoke(BasicResponse("no_network"))
            }
            // The change event is posted before the server has answered.
            EventBus.getDefault().post(PaxFileChangedEvent("local_update", "BIZ_TYPE_WORK"))
        }
        val result = safeApiCallImpl(false) { lazyHolder.moveToTrashBinById(ids) }
        // On failure the callback is skipped, but local copies already trashed above stay trashed.
        if (result !is Result2.Success) {
            return result
        }
        callback?.invoke(result.data)
        withContext(Dispatchers.Main) {
            // With "ignore_local", local copies are trashed only after the server succeeds, and on
            // the main thread; otherwise they were already trashed before the request.
            if (source == "ignore_local") {
                ids.forEach { moveToTrashBinLocal(it, false) }
            }
        }
        return result
    }

    suspend fun fetchAllDocs(callback: (List<Long>) -> Unit) {
        val uid = UserController.getUserId()
        val localIds = localDocDao.getIdByUid(uid)
        callback.invoke(localIds)
    }

    suspend fun queryFiles(
        paxId: Long,
        paxIds: List<String>,
        plainTextMd5: String,
        fileName: String,
        bizType: Int,
        state: Int?,
        dataType: String,
        fileTypes: List<String>,
        callback: ((List<PaxDoc>) -> Unit)?
    ): Result2<List<PaxDoc>> {
        val result = safeApiCall(true) {
            lazyHolder.queryFiles(paxId, paxIds, plainTextMd5, fileName, bizType, state, dataType, fileTypes)
        }
        if (result is Result2.Success && callback != null) {
            callback.invoke(result.data)
        }
        return result
    }

    suspend fun queryDocsByType(state: Int, callback: ((List<PaxDoc>) -> Unit)?): Result2<List<PaxDoc>> {
        val result = safeApiCall(true) { lazyHolder.queryMyRecentDocs(state) }
        if (result is Result2.Success && callback != null) {
            callback.invoke(result.data)
        }
        return result
    }

    suspend fun queryMyWorkFileListRecursive(): List<PaxDoc> {
        return when (val result = safeApiCallImpl(false) { lazyHolder.queryMyWorkFileListRecursive() }) {
            is Result2.Success -> {
                result.data
            }

            else -> {
                // Any failure gives an empty list, the same as having no files.
                arrayListOf()
            }
        }
    }

    suspend fun openLocalDoc(
        request: H5LocalPaxDocRequest?,
        callback: (PaxLocalDoc?) -> Unit,
    ) {
        val localId = request?.localId
        // A missing request or a blank local id yields null.
        if (request == null || localId.isNullOrBlank()) {
            callback.invoke(null)
            return
        }

        // A stored local copy with content wins, and no request is made.
        val local = getPaxLocalDocWithContent(localId)
        if (local != null) {
            callback.invoke(local)
            return
        }

        // A paxId in the request is used only when positive; otherwise it is looked up from the
        // local id.
        val paxId = request.paxId?.takeIf { it > 0 } ?: getPaxIdByLocalId(localId)

        if (paxId != null && paxId > 0) {
            // The callback runs later on an IO thread, after this function has returned.
            GlobalScope.launch(Dispatchers.IO) {
                callback.invoke(lazyHolder.getPaxLocalDoc(paxId, request))
            }
        } else {
            callback.invoke(null)
        }
    }

    suspend fun recoverFiles(
        paxIds: ArrayList<String>,
        callback: ((Any?) -> Unit)?
    ): Result2<Any?> {
        val result = safeApiCall(true) {
            lazyHolder.recoverFiles(paxIds)
        }
        if (result is Result2.Success) {
            callback?.invoke(result.data)
            // The recovery event is posted only when the server call succeeds.
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_RECOVER"))
        }
        return result
    }

    suspend fun addToCollection(content: String, sourceUrl: String?, callback: ((Any?) -> Unit)?): Result2<Any?> {
        val result = safeApiCall(true) { lazyHolder.addTextToCollection(content, sourceUrl) }
        if (result is Result2.Success) {
            callback?.invoke(result.data)

            try {
                // The report runs detached and is not awaited, so the result returns without
                // waiting for it.
                GlobalScope.launch {
                    ReportAddCollectTask.run()
                }
            } catch (_: Throwable) {
            }

            EventBus.getDefault()
                .post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
        }
        return result
    }

}
