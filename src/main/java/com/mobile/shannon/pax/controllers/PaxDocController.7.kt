package com.mobile.shannon.pax.controllers

import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.common.ReportAddCollectTask
import com.mobile.shannon.pax.discover.search.CollectionSaveCallback
import com.mobile.shannon.pax.discover.search.DismissLoadingAction
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.ModifyPaxDocResponse
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.read.sampleread.ApplyDocCallback
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object PaxDocController : BasePaxRepository() {

    private val lazyHolder = lazy { RemoteServiceProvider }

    val folderCovers = ArrayList<FolderCoverInfo>()
    val pendingFolderCovers = ArrayList<FolderCoverInfo>()

    /**
     * These lateinit DAOs must be assigned before any save or rename, or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localDocDao: PaxLocalDocDao

    private lateinit var localDocContentDao: PaxLocalDocContentDao

    private var syncJob: Job? = null

    private lateinit var syncLocalIds: CopyOnWriteArrayList<SyncLocalIdEntity>

    private lateinit var pendingDocs: CopyOnWriteArrayList<PaxDoc>

    private var isSyncing = false

    private var activeCount = 0

    suspend fun renameFile(
        id: Long, name: String?, bizType: String, callback: ((Long) -> Unit)?
    ): Result2<Long> {
        fetchAllDocs(RenameFileListCheck(id, name, callback))
        val result = safeApiCall(true, RenameFileCoroutine(id, name))
        // The callback runs before the local row is updated and before the event is posted.
        if (result is Result2.Success) {
            callback?.invoke(result.data)
            // The returned data is stored as the doc's new usn next to the new name.
            localDocDao.updateNameAndUsn(id, name.toString(), result.data)
            // Background auto-sync renames are not broadcast
            if (bizType != "background_auto_sync") {
                EventBus.getDefault().post(
                    PaxFileChangedEvent("ACTION_FILE_RENAME", bizType, listOf(id))
                )
            }
        }
        return result
    }

    suspend fun fetchDocInfo(
        fileId: Long, bizType: String, callback: ApplyDocCallback?
    ): Result2<*> {
        val result = safeApiCall(true, ApplySampleToDocLambda(fileId, bizType))
        if (result is Result2.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun saveLocalDoc(doc: PaxLocalDoc?) {
        // A null doc or a null or blank localId saves nothing, because both tables are keyed by
        // localId.
        if (doc != null && !doc.localId.isNullOrBlank()) {
            val copy = doc.copy()
            // Blank content leaves the content table untouched. A first save has no existing row,
            // so its history is null.
            if (!copy.content.isNullOrBlank()) {
                val existing = localDocContentDao.getDocByLocalId(copy.localId.toString())
                localDocContentDao.insertDoc(
                    PaxLocalDocContent(
                        copy.localId.toString(),
                        copy.content,
                        existing?.addAndReturnHistory(copy.content)
                    )
                )
            }
            // The body lives only in the content table, so the doc row is stored without it.
            // Clearing it on the copy leaves the caller's object unchanged.
            copy.content = null
            localDocDao.insertLocalDoc(copy)
        }
    }

    suspend fun clearTrashBin(callback: ((ModifyPaxDocResponse) -> Unit)?): Result2<ModifyPaxDocResponse> {
        val timestamp = UserController.getTimestamp()
        val result = safeApiCall(
            true, ClearTrashBinContinuation2(timestamp)
        )
        if (result is Result2.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun collectDiscover(
        bookId: String,
        title: String,
        summary: String?,
        callback: ((CreatePaxDocResponse) -> Unit)?
    ): Result2<CreatePaxDocResponse> {
        val timestamp = UserController.getTimestamp()
        // Only a non-blank summary is normalized; null or blank is sent as given.
        val summaryText = if (summary.isNullOrBlank()) summary else normalizeTitle(summary)
        val result = safeApiCall(
            true, CollectDiscoverContinuation2(timestamp, bookId, title, summaryText)
        )
        if (result is Result2.Success) {
            callback?.invoke(result.data)
            // The report runs detached from this call. Failing to launch it must not turn a
            // successful collect into a failure.
            try {
                GlobalScope.launch(block = ReportAddCollectTask(null))
            } catch (e: Throwable) {
                // reporting failures are ignored
            }
            EventBus.getDefault().post(
                PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION", null, listOf(bookId))
            )
        }
        return result
    }

    suspend fun collectSearchDoc(
        title: String, abstract: DismissLoadingAction?, callback: CollectionSaveCallback?
    ): Result2<*> {
        val result = safeApiCall(true, SaveToCollectionFromBigSearchContinuation2(title))
        if (result is Result2.Success) {
            val data = result.data
            if (callback != null) callback.invoke(data)
            try {
                GlobalScope.launch(block = ReportAddCollectTask(null))
            } catch (e: Throwable) {
                // reporting failures are ignored
            }
            EventBus.getDefault().post(
                PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION")
            )
        } else {
            if (abstract != null) abstract.invoke()
        }
        return result
    }

}
