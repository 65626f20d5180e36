package com.mobile.shannon.pax.controllers

import android.net.ConnectivityManager
import android.util.Log
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import core.CommonUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object PaxDocController : BasePaxRepository() {

    private val lazyHolder = lazy { RemoteServiceProvider() }

    private val pendingDocs = CopyOnWriteArrayList<PaxDoc>()

    private val pendingFolderCovers = mutableListOf<FolderCoverInfo>()

    private val folderCovers = mutableListOf<FolderCoverInfo>()

    private val localDocDao = LocalDbProvider.localDb().getLocalDocDao()

    private val localDocContentDao = LocalDbProvider.localDb().getLocalDocContentDao()

    var counter = 0

    suspend fun uploadFile(file: File, type: PaxDocType, cacheExpire: Long, canAggregate: Boolean, success: ((CreatePaxDocResponse?) -> Unit)?, failure: (() -> Unit)?): Result2<CreatePaxDocResponse?> {
        val result = safeApiCall<CreatePaxDocResponse?>(
            true,
            UploadFileContinuation2(file, type, cacheExpire)
        )
        when (result) {
            is Result2.Success -> {
                success?.invoke(result.data)
                // The success callback runs before the event. The event is posted only when
                // canAggregate is set, and every result other than Success goes to failure.
                if (canAggregate) {
                    EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
                }
            }

            else -> {
                failure?.invoke()
            }
        }
        return result
    }

    suspend fun uploadWorkDoc(id: Long, success: ((Any?) -> Unit)?): Result2<*> {
        val result = safeApiCall<Any?>(
            true,
            DuplicateDeltaFunction(id)
        )
        // Unlike the other uploads, this one always posts the event on success.
        if (result is Result2.Success) {
            success?.invoke(result.data)
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun uploadFileToPaxDoc(mFormat: String, file: File, cacheExpire: Long, canAggregate: Boolean, success: ((CreatePaxDocResponse?) -> Unit)?, failure: (() -> Unit)?): Result2<CreatePaxDocResponse?> {
        val result = safeApiCall<CreatePaxDocResponse?>(
            true,
            UploadFileToPaxDocCoroutine(cacheExpire, mFormat, file)
        )
        when (result) {
            is Result2.Success -> {
                success?.invoke(result.data)
                if (canAggregate) {
                    EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_WORK"))
                }
            }

            else -> {
                failure?.invoke()
            }
        }
        return result
    }

    suspend fun fetchDoc(cacheExpire: Long, success: ((Any?) -> Unit)?): Result2<*> {
        val result = safeApiCall<Any?>(
            true,
            EnableShareContinuation(cacheExpire)
        )
        if (result is Result2.Success && success != null) {
            success.invoke(result.data)
        }
        return result
    }

    suspend fun deleteLocalDoc(localId: String?) {
        if (localId.isNullOrBlank()) {
            return
        }
        // Content rows are removed before the doc row, keyed by the same localId.
        localDocContentDao.deleteByLocalId(localId)
        localDocDao.deleteByLocalIdDoc(localId)
    }

    suspend fun executeSync(doc: PaxLocalDoc?, onLocalDoc: ((PaxLocalDoc) -> Unit)?, onError: ((String) -> Unit)?) {
        Log.d("pitaya", "executeSync: LocalDoc=$doc")
        doc ?: return
        val context = CommonUtils.sApplication
        val cm = context.getSystemService(
            "connectivity"
        ) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // With no active network, only onError is called with the network_error text. No local or
        // remote step runs.
        if (!(activeNetwork != null && activeNetwork.isAvailable)) {
            Log.e("pitaya", "executeSync: 网络不可用")
            onError?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
            return
        }
        // A doc with no server id may already have been uploaded through a pending entry with the
        // same localId. Its paxId is copied and saved so the steps below treat the doc as known to
        // the server. A paxId of zero or less is ignored.
        if (doc.id <= 0) {
            // Take over the server id of a matching pending upload
            pendingDocs.firstOrNull { (it.getMetadata() as? DeltaFile)?.localId == doc?.localId }?.let { asyncDoc ->
                if (asyncDoc.paxId > 0) {
                    doc.id = asyncDoc.paxId
                    saveLocalDoc(doc)
                }
            }
        }
        // The order of the checks sets which one wins. A new doc is created even if it is also
        // dirty, and a remote fetch happens only when nothing local is pending.
        if (doc.isNeedToBeSync) {
            val parentId = doc.parentId
            val name = doc.name
            val content = localDocContentDao.getDocByLocalId(doc.localId)?.content

            createPaxDoc(parentId, name, content, CreateDocSuccessCallback(doc, onLocalDoc), CreateDocFailCallback(doc, onError))
        } else if (doc.isDirty) {
            // A dirty doc that has no server id cannot be updated. It returns here without calling
            // onError.
            if (doc.id <= 0) {
                return
            }
            // A null name or content marks that field as unchanged, so only the fields flagged
            // dirty are sent.
            val name = if (doc.nameDirty > 0) doc.name else null
            val content = if (doc.contentDirty > 0) localDocContentDao.getDocByLocalId(doc.localId)?.content else null

            updatePaxDoc(doc.id, name, content, doc.usn, updateName = true, UpdateDocSuccessCallback(doc, onLocalDoc), UpdateDocFailNotifier(doc, onError))
        } else {
            val paxId = doc.id
            // A clean doc with no server id has nothing to fetch, so it is left as it is.
            if (paxId > 0) {
                fetchDocs(paxId, RemoteDocSyncHandler(doc, onLocalDoc, onError), FileMetaFailNotifier(doc, onError))
            }
        }
    }

    suspend fun fetchDocByLocalId(localId: String, failure: (() -> Unit)?, success: ((Any?) -> Unit)?): Result2<*> {
        val result = safeApiCall<Any?>(
            true,
            VerifyPaxDocPasswordLambda(localId)
        )
        if (result is Result2.Success) {
            success?.invoke(result.data)
        } else {
            failure?.invoke()
        }
        return result
    }
}
