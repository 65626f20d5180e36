/*
 * Manages the signed-in user's documents from one singleton. Most public methods wrap a DocApi
 * request in safeApiCall, pass the data to optional callbacks and post a PaxFileChangedEvent on
 * EventBus so screens reload. The in-memory pendingDocs list mirrors the saved work list plus
 * local documents not yet on the server, and filterLocalDocs reads it to list documents offline.
 * Editor changes go into two Room tables, then queue a debounced syncLocalDoc, which runs
 * syncPaxLocalDoc and executeSync to create, update or refresh the server copy. syncAll sends
 * every local change first, then reloads the work list from the server.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.CreatePaxDocRequest
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.VerifyPaxDocPasswordResponse
import com.mobile.shannon.pax.entity.doc.CreateDocResponse
import com.mobile.shannon.pax.entity.doc.FileListRequest
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.UpdateDocResponse
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import app.api.PaxApiClient
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.collection.ImportUrlSuccessCallback
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.discover.search.CollectionSaveCallback
import com.mobile.shannon.pax.discover.search.DismissLoadingAction
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.GetPaxContentResponse
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.ModifyPaxDocResponse
import com.mobile.shannon.pax.entity.doc.PaxDocFileInfo
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity
import com.mobile.shannon.pax.entity.file.common.Folder
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.mywork.HistoryRestoreCallback
import com.mobile.shannon.pax.trashbox.DeleteResultCallback
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import app.util.CommonUtils
import com.mobile.shannon.base.BaseLayerDelegate
import org.greenrobot.eventbus.EventBus as EventDispatcher
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.api.DocApi
import com.mobile.shannon.pax.entity.doc.CreateDocFromHistoryRequest
import com.mobile.shannon.pax.entity.doc.CreateDocRequest
import com.mobile.shannon.pax.entity.doc.CreateFolderRequest
import com.mobile.shannon.pax.entity.doc.DocTagRequest
import com.mobile.shannon.pax.entity.doc.LockPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxDocEditHistory
import com.mobile.shannon.pax.entity.doc.SetPaxDocPasswordRequest
import com.mobile.shannon.pax.entity.doc.UpdateDocRequest
import com.mobile.shannon.pax.entity.doc.TextToGoodreadRequest
import app.api.PaxApiClient as HttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * pax文档管理器
 */
@Suppress("DEPRECATION")
object PaxDocController : BaseController() {

    /**
     * The delayed job started by syncLocalDoc. Each new call cancels it and starts another, so the
     * queued ids are sent by the latest job only.
     */
    var syncJob: Job? = null

    /**
     * Stops syncAll from running twice at once. syncAll sets it. In the code shown, syncServerDocs
     * clears it when its request fails and syncAllLocalDoc clears it when no user is logged in;
     * after a successful pass, control goes to saveSyncAllSuccess.
     */
    var isSyncing = false

    var pendingSync = false

    /**
     * Cover choices for the work folder. getPitayaNoteBookCovers fills this list, and
     * updateFolderCovers replaces it after its request succeeds.
     */
    val folderCovers = ArrayList<FolderCoverInfo>()

    /**
     * Cover choices for the collection folder, filled by getPitayaFolderCovers. It is kept apart
     * from folderCovers so that loading one set does not overwrite the other.
     */
    val pendingFolderCovers = ArrayList<FolderCoverInfo>()

    /**
     * Each local document is stored as two rows keyed by its local id: its metadata and flags
     * through this DAO, and its text with history through localDocContentDao. saveLocalDoc and
     * deleteLocalDoc write or remove both rows together.
     */
    val localDocDao = PaxRoomDatabase.getInstance().getPaxLocalDocDao()

    val localDocContentDao = PaxRoomDatabase.getInstance().getPaxLocalDocContentDao()

    /**
     * Read once, when the object is created, through userPrefs, which also points
     * SharedPrefsManager at the pax_user file. The setter saves each new value under the same key,
     * so the choice survives a restart.
     */
    var isUseOnlineWriting = userPrefs().getBoolean("IS_USE_ONLINE_WRITING", false)
        set(value) {
            field = value
            // SharedPrefsManager is shared state. If another file was selected last, it is
            // switched back to pax_user first; otherwise putBoolean would write into that other
            // file.
            if (SharedPrefsManager.currentFileName != "pax_user") {
                val sharedPreferences =
                    BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentFileName = "pax_user"
            }
            SharedPrefsManager.putBoolean(value, "IS_USE_ONLINE_WRITING")
        }

    /**
     * Local ids waiting to be sent, each with the callbacks from its latest request. syncLocalDoc
     * keeps at most one entry per id. An entry leaves after a successful create or update, or when
     * its local row is gone; a failed attempt leaves the entry for the next job. The copy-on-write
     * list lets the job iterate while callbacks remove entries.
     */
    val syncLocalIds = CopyOnWriteArrayList<SyncLocalIdEntity>()

    val syncingDocs = CopyOnWriteArrayList<PaxLocalDoc>()

    /**
     * The update count of the last sync, as stored for the signed-in user; -1 when nothing is
     * stored. Read at each check: a count kept from another account would skip a needed sync.
     */
    var activeCount: Int
        get() = userPrefsFile().getInt("${UserController.getUserId()}_LocalLatestUsn", -1)
        set(value) = userPrefsFile().edit().putInt("${UserController.getUserId()}_LocalLatestUsn", value).apply()

    /**
     * Opens pax_user directly and does not switch SharedPrefsManager, so reading or writing
     * activeCount leaves the manager's current file as it was.
     */
    private fun userPrefsFile() = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)

    /**
     * Filled when the object is created: first the saved work list, then the local documents not
     * yet on the server. It is declared after localDocDao because collectLocalDeltas reads that
     * DAO, and Kotlin initializes object properties in declaration order. runBlocking holds
     * whichever thread first touches the object until the database read ends.
     */
    val pendingDocs = CopyOnWriteArrayList<PaxDoc>().also { list ->
        list.addAll(loadMyWorkFiles())
        runBlocking { list.addAll(collectLocalDeltas() as Collection<PaxDoc>) }
    }

    /**
     * Created on first use, so no service object exists until the first request.
     */
    val docService: DocApi by lazy { HttpClient.createService(DocApi::class.java) }

    var currentUsn = 0

    var isRunning = false

    var isLoading = false

    /**
     * Another name for docService; it returns the same lazily created instance.
     */
    val service: DocApi
        get() = docService

    var counter = 0

    /**
     * Builds a PDF entry in the collection folder, with the file url in its metadata. The create
     * time and the update time are both the upload time.
     */
    private suspend fun createPdfCollectionFileCoroutine(fileName: String, uploadTime: Long, fileUrl: String): CreatePaxDocResponse? {
        val paxDocReq = CreatePaxDocRequest().apply {
            metadata = JSONObject().apply { put("file_url", fileUrl) }
            name = fileName
            parent = PaxFolderType.COLLECTION.id
            type = PaxDocType.PDF.id
            createTime = uploadTime
            updateTime = uploadTime
        }

        return docService.createPaxDoc(paxDocReq)
    }

    private suspend fun moveToTrashBinCoroutine(paxIdList: List<Long>): BasicResponse {
        val newPaxIdList = paxIdList.toMutableList()
        newPaxIdList.removeAll { it <= 0 }
        val fileListRequest = FileListRequest(newPaxIdList)
        return docService.deleteFile(fileListRequest)
    }

    /**
     * Sends the file as a multipart part named file, with the parent id as a text field. Only
     * fileType "word" goes to the docx endpoint; every other value uses the generic upload.
     */
    private suspend fun uploadFileToPaxDocCoroutine(parentID: Long, fileType: String, file: File): CreatePaxDocResponse? {
        val requestParams = HashMap<String, RequestBody>()
        requestParams["parent"] = createTextRequestBody(parentID.toString())

        return if (fileType == "word") {
            val filePart = createFilePart("file", file)
            docService.uploadDocxToDoc(filePart, requestParams)
        } else {
            val filePart = createFilePart("file", file)
            docService.uploadFileToDoc(filePart, requestParams)
        }
    }

    private fun deleteFileEventCoroutine(type: String, paxIdList: List<Long>) {
        val deleteEvent = PaxFileChangedEvent("ACTION_FILE_DELETE", type, paxIdList)
        EventBus.getDefault().post(deleteEvent)
    }

    private suspend fun deleteDocTagCoroutine(paxID: Long?, tagId: String) =
        docService.deleteTag(paxID, tagId)

    /**
     * Turns a page number into an offset. Page size defaults to 20, so page 2 with no size asks
     * for offset 40 and limit 20. type and excludeType filter by file type; tag and query narrow
     * the search.
     */
    private suspend fun queryFilesCoroutine(pageIndex: Int, pageSize: Int?, parentID: Long,
                                            type: List<String>?, excludeType: List<String>?,
                                            tag: String?, query: String?, orderBy: String?) =
        docService.getFiles(parentID, type, excludeType, tag, query,
            pageIndex * (pageSize ?: 20), pageSize ?: 20, orderBy)

    private suspend fun queryMyWorkFilesCall() =
        docService.getFilesV2(PaxFolderType.WORK.id, limit = Int.MAX_VALUE, forSync = false, afterUsn = 0L, isRecursive = null)

    /**
     * localDoc.id must be set from the response before pendingDocs is filtered by it. That way any
     * earlier entry under the same server id or local id (the one the editor's new document was
     * listed under) is removed before the new one is added, and the list never holds two.
     */
    private fun createPaxDocSuccessCallback(
        localDoc: PaxLocalDoc,
        onSuccess: ((PaxLocalDoc) -> Unit)?
    ): (CreateDocResponse) -> Unit = {
        localDoc.id = it.pax_id
        localDoc.usn = it.update_count
        localDoc.contentDirty = 0
        localDoc.nameDirty = 0
        syncLocalIds.removeAll { entity -> entity.localId == localDoc.localId }
        pendingDocs.removeAll { doc -> doc.paxId == localDoc.id || (doc.metadata as? DeltaFile)?.localId == localDoc.localId }
        // Register the newly created document under its server id
        pendingDocs.add(
            PaxDoc(
                PaxFileType.DELTA.requestType, it.pax_id, localDoc.parentId,
                DeltaFile(
                    id = localDoc.id,
                    name = getDisplayTitle(localDoc.name),
                    text = localDoc.previewString,
                    usn = localDoc.usn,
                    createTime = localDoc.createTime,
                    updateTime = localDoc.updateTime,
                    localId = localDoc.localId
                )
            )
        )
        // The device's copy is saved with its server id, then onSuccess runs, on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO, block = ExecuteSyncLambda(localDoc, onSuccess))
    }

    /**
     * Runs when creating the server copy fails. The local row keeps its flags and its entry in
     * syncLocalIds, so a later sync tries again. onFail always receives the network error text.
     */
    private fun createPaxDocFailCallback(
        localDoc: PaxLocalDoc,
        onFail: ((String) -> Unit)?
    ): () -> Unit = {
        Log.e("pitaya", "executeSync: \u672c\u5730\u65b0\u521b\u5efa\uff0ccreatePaxDoc ${localDoc.name} fail")
        onFail?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
    }

    /**
     * On success the dirty flags are cleared and the server's update count becomes the local usn.
     * A conflict reported by the server is only logged: the document is still marked clean and
     * handed with onSuccess to ExecuteSyncLambda on the IO dispatcher, as in the create path.
     */
    private fun updatePaxDocSuccessCallback(
        localDoc: PaxLocalDoc,
        onSuccess: ((PaxLocalDoc) -> Unit)?
    ): (UpdateDocResponse) -> Unit = {
        if (it.conflict) {
            Log.e("pitaya", "PaxDocController updatePaxDoc conflict")
        }
        localDoc.nameDirty = 0
        localDoc.contentDirty = 0
        localDoc.usn = it.update_count
        syncLocalIds.removeAll { entity -> entity.localId == localDoc.localId }
        GlobalScope.launch(Dispatchers.IO, block = ExecuteSyncLambda(localDoc, onSuccess))
    }

    /**
     * 确保共享偏好指向 pax_user 文件，并返回该偏好
     */
    private fun userPrefs(): SharedPreferences {
        // The preferences and the editor are replaced together, so SharedPrefsManager never writes
        // through an editor of a different file. prefsName records the selection, so the next call
        // skips reopening the file.
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication
                .getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        return SharedPrefsManager.sharedPreferences
    }

    /**
     * 获取文档缓存唯一键
     * 有有效文档 ID 时使用文档 ID，否则使用时间戳
     *
     * @param id 文档 ID，可能为 null
     * @return 缓存键
     */
    fun getDocKey(id: Long?): String {
        // Example with user id 7: id 42 gives "7_pax_id_42"; id null, 0 or -3 gives
        // "7_time_stamp_" followed by the current milliseconds. Two calls without an id in the
        // same millisecond therefore get the same key.
        return if (id != null && id > 0) {
            "${UserController.getUserId()}_pax_id_$id"
        } else {
            // 没有有效 id 时使用时间戳
            "${UserController.getUserId()}_time_stamp_${System.currentTimeMillis()}"
        }
    }

    /**
     * A null or blank title shows a placeholder in the app's language, and isChinese chooses
     * between the two literals. Any other title is returned unchanged, surrounding spaces
     * included.
     */
    fun getDisplayTitle(title: String?): String {
        return if (title.isNullOrBlank()) {
            if (isChinese()) "无标题文档" else "Untitled"
        } else {
            title
        }
    }

    /**
     * Checks the in-memory list first. It falls back to the database when there is no entry or the
     * entry's local id is blank; runBlocking makes that read block the caller's thread.
     */
    fun getLocalIdByPaxId(paxId: Long?): String? {
        if (paxId == null) return null
        val memory = (pendingDocs.firstOrNull { it.paxId == paxId }?.metadata as? DeltaFile)?.localId
        if (!memory.isNullOrBlank()) return memory
        return runBlocking { localDocDao.getLocalIdByPaxId(paxId) }
    }

    /**
     * Only a positive id found in memory is accepted. Entries added for documents not yet created
     * on the server can carry a non-positive id, so those fall through to the database lookup.
     */
    fun getPaxIdByLocalId(localId: String?): Long? {
        if (localId.isNullOrBlank()) return null
        val memory = pendingDocs.firstOrNull { (it.metadata as? DeltaFile)?.localId == localId }?.paxId
        if (memory != null && memory > 0L) return memory
        return runBlocking { localDocDao.getIdByLocalId(localId) }
    }

    /**
     * saveMyWorkFiles stores the work list per user as Gson JSON. A missing or blank value yields
     * an empty list without parsing.
     */
    fun loadMyWorkFiles(): List<PaxDoc> {
        val json = userPrefs()
            .getString("MY_WORK_FILES_" + UserController.getUserId(), "")
        return if (json.isNullOrBlank()) {
            emptyList()
        } else {
            val type = object : TypeToken<List<PaxDoc>>() {}.type
            PaxApiClient.gson.fromJson<List<PaxDoc>>(json, type)
        }
    }

    /**
     * 从内存缓存中按排序方式、标签、父目录和关键词筛选文档
     */
    fun filterLocalDocs(sortType: String?, tag: String?, parent: Long?, keyword: String?): List<PaxDoc> {
        // list starts as the whole cache. The sorts below reorder pendingDocs itself, so every
        // reader of the cache sees the new order.
        var list: List<PaxDoc> = pendingDocs
        try {
            // time_desc and create_time_desc sort newest first, and name sorts by title. Any other
            // value, null included, sorts by update time and then moves Delta documents after all
            // the others.
            when (sortType) {
                "time_desc" -> pendingDocs.sortByDescending { it.metadata?.updateTime() }
                "name" -> pendingDocs.sortBy { it.metadata?.title() }
                "create_time_desc" -> pendingDocs.sortByDescending { it.metadata?.createTime() }
                else -> {
                    pendingDocs.sortByDescending { it.metadata?.updateTime() }
                    // Delta 文件移到列表末尾
                    // One stable sort keeps Delta docs newest-first among themselves, and a sync that
                    // fills the list meanwhile loses none of them.
                    pendingDocs.sortBy { it.type == PaxFileType.DELTA.requestType }
                }
            }
        } catch (e: Throwable) {
            // If sorting throws and a network is available, the answer comes from the server
            // through queryServerDocs instead of the cache. With no network, the method continues
            // with the cache in whatever order it is in.
            val connectivityManager =
                BaseLayerDelegate.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                // 本地排序失败时改为从服务端查询
                val result = ArrayList<PaxDoc>()
                // runBlocking waits for the request on the calling thread. A failed request leaves
                // result empty, and that empty list is what gets returned.
                runBlocking {
                    queryServerDocs(parent, tag, keyword, sortType, result)
                }
                return result
            }
        }
        // 在工作目录下按标签或关键词搜索时不限制父目录
        if (parent == null || parent != PaxFolderType.WORK.id || (tag.isNullOrBlank() && keyword.isNullOrBlank())) {
            // This filter runs unless the work folder is being searched by tag or keyword; such a
            // search covers documents in every folder. A null parent makes the filter keep
            // nothing, so the result is empty.
            list = pendingDocs.filter { parent != null && it.parent == parent }
        }
        // Only DeltaFile metadata carries tags, so a tag filter drops every other kind of
        // document.
        if (!tag.isNullOrBlank()) {
            list = list.filter { (it.metadata as? DeltaFile)?.tags?.contains(tag) == true }
        }
        // With no keyword, highlights left on the cached DeltaFile objects by an earlier search
        // are cleared.
        if (keyword.isNullOrBlank()) {
            list.forEach { (it.metadata as? DeltaFile)?.highlight = ArrayList() }
        } else {
            // A document matches when its title or its description contains the keyword, either as
            // TextSegmentUtils finds it or as a plain substring. contains with ignoreCase false is
            // case-sensitive.
            val filterList = list.filter { doc ->
                TextSegmentUtils.containsKeyword(doc.metadata?.title(), keyword)
                        || TextSegmentUtils.containsKeyword(doc.metadata?.desc(), keyword)
                        || doc.metadata?.title()?.contains(keyword, false) == true
                        || doc.metadata?.desc()?.contains(keyword, false) == true
            }
            filterList.forEach { doc ->
                val file = doc.metadata as? DeltaFile ?: return@forEach
                // The highlight list is the whole keyword followed by each segment
                // TextSegmentUtils finds in it. It is stored on the cached DeltaFile, so it stays
                // until a later search without a keyword clears it.
                val highlight = arrayListOf(keyword)
                highlight.addAll(TextSegmentUtils.segment(keyword).map { it.content.toString() })
                file.highlight = highlight
            }
            list = filterList
        }
        return list
    }

    /**
     * Sets the lock flag on the document or folder with this id and on its direct children. Child
     * folders get a recursive call, which reaches every level below. A null or negative id does
     * nothing.
     */
    fun setLockRecursive(paxId: Long?, lock: Boolean) {
        if (paxId == null || paxId < 0) {
            return
        }
        // The copy-on-write iterator walks a snapshot, so the recursive calls can walk the same
        // list without disturbing this loop.
        val iterator = pendingDocs.iterator()
        while (iterator.hasNext()) {
            val doc = iterator.next()
            when (doc.metadata) {
                is DeltaFile -> {
                    if (doc.paxId == paxId || doc.parent == paxId) {
                        (doc.metadata as? DeltaFile)?.isLock = lock
                    }
                }

                is Folder -> {
                    val folder = doc.metadata as? Folder
                    if (folder != null) {
                        if (doc.paxId == paxId) {
                            folder.isLock = lock
                        }
                        if (doc.parent == paxId) {
                            setLockRecursive(doc.paxId, lock)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Removes the entry and, through recursion, every descendant from the cache, and deletes their
     * local rows. Only the top call (isRecursive false) moves the entry into the trash box in the
     * saved work list. Descendants are dropped from memory but keep their saved parent.
     */
    fun moveToTrashBinLocalRecursive(paxId: Long, isRecursive: Boolean = false) {
        // Removing from pendingDocs during this loop is allowed because the iterator walks a
        // snapshot taken here.
        val iterator = pendingDocs.iterator()
        while (iterator.hasNext()) {
            val doc = iterator.next()

            if (doc.paxId == paxId) {
                pendingDocs.remove(doc)
                if (!isRecursive) {
                    val list = loadMyWorkFiles().toMutableList()
                    list.find { it.paxId == paxId }?.parent = PaxFolderType.TRASHBOX.id
                    saveMyWorkFiles(list)
                }

                // When this runs, the entry is already gone from pendingDocs, so getLocalIdByPaxId
                // finds the local id in the database. Both the content row and the document row
                // are then deleted.
                GlobalScope.launch(Dispatchers.IO) {
                    deleteLocalDoc(getLocalIdByPaxId(doc.paxId))
                }
            }
            if (doc.parent == paxId) {
                moveToTrashBinLocalRecursive(doc.paxId, true)
            }
        }
    }

    // The names the screens call these by.

    suspend fun queryDocs(
        parentId: Long,
        tag: String? = null,
        searchContent: String? = null,
        page: Int = 0,
        pageSize: Int? = null,
        orderBy: String? = null,
        callback: ((List<PaxDoc>) -> Unit)?
    ): Result<List<PaxDoc>> = safeApiCall(true) {
        // queryFilesCoroutine turns page and pageSize into an offset and a limit. callback runs
        // only on success; the Result is returned in every case.
        queryFilesCoroutine(page, pageSize, parentId, null, null, tag, searchContent, orderBy)
    }.also { if (it is Result.Success) callback?.invoke(it.data) }

    /** The in-memory form, for callers outside a coroutine. */
    fun queryDocs(folderId: Long, sortBy: String?, docTag: String?, keyword: String?) = filterLocalDocs(sortBy, docTag, folderId, keyword)

    /**
     * Asks for one page of the folder with the default size and no filters.
     */
    suspend fun queryPaxUpdateCoroutine(parentId: Long, pageIndex: Int = 0, callback: ((List<PaxDoc>) -> Unit)?) =
        queryDocs(parentId, page = pageIndex, callback = callback)

    /**
     * count is the limit. queryDocsByType excludes folders and sorts newest first, and the
     * documents are appended to result only on success.
     */
    suspend fun fetchRecentWorks(count: Int, result: MutableList<PaxDoc>) = queryDocsByType(count) { result.addAll(it) }

    /**
     * The !! makes a null upload response throw inside the block given to safeApiCall. The add
     * event is posted only after onSuccess has run.
     */
    suspend fun importFile(
        fileType: String, file: File, parentId: Long,
        onSuccess: ((CreatePaxDocResponse?) -> Unit)?, onFailure: (() -> Unit)?
    ): Result<CreatePaxDocResponse> = safeApiCall(true) { uploadFileToPaxDocCoroutine(parentId, fileType, file)!! }.also {
        if (it is Result.Success) {
            onSuccess?.invoke(it.data)
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_WORK"))
        } else {
            onFailure?.invoke()
        }
    }

    /**
     * The ids reach recoverFiles as decimal strings, and recoverFiles converts them back to Long
     * for the request.
     */
    suspend fun recoverFilesCoroutine(paxIds: List<Long>, callback: ((Any?) -> Unit)?) =
        recoverFiles(ArrayList(paxIds.map { it.toString() }), callback)

    /**
     * A response that is not a BasicResponse is dropped without calling callback.
     */
    suspend fun addDocTag(paxId: Long, tag: String, callback: ((BasicResponse) -> Unit)?) =
        createDocTag(paxId, tag) { (it as? BasicResponse)?.let { response -> callback?.invoke(response) } }

    suspend fun addWorkTag(groupId: Long, tag: String, onSuccess: ((Any?) -> Unit)?) = createDocTag(groupId, tag, onSuccess)

    /**
     * A null cover url skips callback, but setFolderCover still posts its event.
     */
    suspend fun setCollectionCover(paxId: Long, coverId: Int, bizType: String, callback: ((String) -> Unit)?) =
        setFolderCover(paxId, coverId, bizType) { it?.let { url -> callback?.invoke(url) } }

    /**
     * Reorders the arguments for setPaxDocPassword, which takes the failure callback first.
     */
    suspend fun resetDocPassword(password: String, onSuccess: ((BasicResponse) -> Unit)?, onFailed: (() -> Unit)?) =
        setPaxDocPassword(password, onFailed, onSuccess)

    suspend fun restoreDocFromHistory(historyId: Int, callback: ((BasicResponse) -> Unit)?) = createDocFromHistory(historyId, callback)

    suspend fun getFileInfo(paxId: Long, onSuccess: ((PaxDocFileInfo) -> Unit)?) = fetchFileInfo(paxId, onSuccess)

    /**
     * onSuccess runs only for a non-null response. The title and the text go into the request in
     * that order.
     */
    suspend fun createDoc(parentId: Long, title: String, text: String, onSuccess: (CreateDocResponse) -> Unit, onFailure: (() -> Unit)? = null) =
        createPaxDocWithText(parentId, text, title, null, { it?.let(onSuccess) }, onFailure)

    /**
     * Example: "<em>Rust</em> notes" becomes "Rust notes". Only these two exact tags are removed.
     */
    fun normalizeTitle(title: String): String = title.replace("<em>", "").replace("</em>", "")

    fun moveToTrashBinLocal(paxId: Long, isRecursive: Boolean) = moveToTrashBinLocalRecursive(paxId, isRecursive)

    /** The server's documents of a folder, as filterLocalDocs would list them, into result. */
    private suspend fun queryServerDocs(parent: Long?, tag: String?, keyword: String?, sortType: String?, result: ArrayList<PaxDoc>) {
        // Asks for every file in one page, with offset 0 and limit Int.MAX_VALUE. A null parent
        // means the work folder.
        val ret = safeApiCall(false) {
            docService.getFiles(parent ?: PaxFolderType.WORK.id, null, null, tag, keyword, 0, Int.MAX_VALUE, sortType)
        }
        if (ret is Result.Success) result.addAll(ret.data)
    }

    /** Sends every local document that changed, then starts the server pass. */
    private suspend fun syncLocalDocs(startSync: () -> Unit) {
        // Local changes are sent before startSync launches the server read, so the reloaded list
        // already holds this device's edits.
        syncAllLocalDocJob(getLocalDocs())
        startSync()
    }

    /**
     * Reads my works from the server into the saved work list and the in-memory list, keeping the
     * local documents not yet on the server, then records the new update count.
     */
    private suspend fun syncServerDocs(onSuccess: () -> Unit, newUsn: Int?) {
        // afterUsn 0 with no limit asks for the whole work list in one request.
        val ret = safeApiCall(false) { docService.getFilesV2(PaxFolderType.WORK.id, limit = Int.MAX_VALUE, forSync = false, afterUsn = 0L) }
        if (ret is Result.Success) {
            saveMyWorkFiles(ret.data)
            // Between clear and addAll, readers of the cache can see it empty or partly filled.
            // The local deltas are added after the server list, so documents not yet uploaded stay
            // visible.
            pendingDocs.clear()
            pendingDocs.addAll(ret.data)
            pendingDocs.addAll(collectLocalDeltas())
            saveSyncAllSuccess(onSuccess, newUsn)
        } else {
            isSyncing = false
        }
        // Posted after both success and failure, so listeners refresh even when the server read
        // failed.
        EventBus.getDefault().post(PaxFileChangedEvent("local_update", "BIZ_TYPE_WORK"))
    }

    fun sync(newUsn: Int?, onSuccess: () -> Unit) = syncAll(newUsn, onSuccess)

    /**
     * Reads every local row of the current user. A null result from the DAO counts as no
     * documents.
     */
    suspend fun hasLocalDocNeedSync(): Boolean = getLocalDocs().orEmpty().any { it.isNeedToBeSync }

    suspend fun hasDirtyLocalDoc(): Boolean = getLocalDocs().orEmpty().any { it.isDirty }

    suspend fun updateDocInfo(
        paxId: Long,
        first: String?,
        second: String?,
        forced: Boolean,
        onSuccess: (Any?) -> Unit,
        onFailure: () -> Unit
    ) = updatePaxDoc(paxId, first, second, null, forced, onSuccess, onFailure)

    /**
     * Returns only the signed-in user's rows. Callers treat a null result as empty.
     */
    suspend fun getLocalDocs() = localDocDao.getDocsByUid(UserController.getUserId())

    /**
     * Writes through SharedPrefsManager, so the manager is switched to pax_user first. The key
     * includes the user id, so each account on a device keeps its own list.
     */
    fun saveMyWorkFiles(list: List<PaxDoc>) {
        if (SharedPrefsManager.currentFileName != "pax_user") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentFileName = "pax_user"
        }
        val key = "MY_WORK_FILES_" + UserController.getUserId()
        SharedPrefsManager.putString(HttpClient.gson.toJson(list), key)
    }

    /**
     * Runs two coroutines in sequence: the first sends local changes, then startSync launches the
     * server read. A call made while isSyncing is true is dropped, and its onSuccess is never
     * called.
     */
    fun syncAll(newUsn: Int?, onSuccess: () -> Unit) {
        if (isSyncing) {
            Log.d("pitaya", "syncAll is processing, ignore")
            return
        }
        Log.d("pitaya", "syncAll, execute")
        isSyncing = true
        val startSync = {
            GlobalScope.launch(Dispatchers.IO) {
                syncServerDocs(onSuccess, newUsn)
            }
            Unit
        }
        GlobalScope.launch(Dispatchers.IO) {
            syncLocalDocs(startSync)
        }
    }

    suspend fun updateDocInfoForced(
        paxId: Long,
        first: String?,
        second: String?,
        onSuccess: (Any?) -> Unit,
        onFailure: () -> Unit
    ) = updateDocInfo(paxId, first, second, true, onSuccess, onFailure)

    /**
     * Debounces syncing. Each call cancels the waiting job, replaces this id's entry so only the
     * latest callbacks stay, and starts a job that waits 3000 ms unless immediately is set.
     * Example: ids A then B within three seconds produce one job that syncs both three seconds
     * after B. A null or blank id is ignored.
     */
    fun syncLocalDoc(
        localId: String?,
        immediately: Boolean = false,
        onSuccess: ((PaxLocalDoc) -> Unit)? = null,
        onFail: ((String) -> Unit)? = null
    ) {
        if (localId.isNullOrBlank()) {
            return
        }
        // Cancellation is cooperative, so a job already past its delay can still be mid-request
        // when the next job starts.
        syncJob?.cancel()
        syncLocalIds.removeAll { it.localId == localId }
        syncLocalIds.add(SyncLocalIdEntity(localId, onSuccess, onFail))
        syncJob = GlobalScope.launch(Dispatchers.IO) {
            if (!immediately) {
                delay(3000)
            }
            // Iterates a snapshot of the queue, so entries removed by success callbacks during the
            // loop do not disturb it.
            syncLocalIds.forEach {
                syncPaxLocalDoc(it.localId, it.onSuccess, it.onFail)
            }
        }
    }

    /**
     * Returns the cached file path for the given url, downloading it into the external cache first if needed.
     */
    fun downloadFile(
        activity: PaxBaseActivity,
        name: String,
        id: Long,
        url: String?,
        onComplete: (String?) -> Unit
    ) {
        // A missing url reports null at once, on the caller's thread.
        if (url.isNullOrBlank()) {
            onComplete.invoke(null)
            return
        }
        // The cache file name joins id and name with no separator: id 12 and name "a.pdf" give
        // "12a.pdf" in the external cache directory.
        val fileName = "$id$name"
        val path = "${activity.externalCacheDir?.path}${File.separator}$fileName"
        val file = FileUtils.getFileByPath(path)
        // A file that is already cached is reported synchronously on the caller's thread. A
        // download reports later on the UI thread.
        if (file != null && file.exists() && file.isFile) {
            onComplete.invoke(path)
        } else {
            val request = Request.Builder().url(url).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // A failed status closes the response and reports null without reading the
                    // body.
                    if (!response.isSuccessful) {
                        response.close()
                        activity.runOnUiThread { onComplete.invoke(null) }
                        return
                    }
                    // The whole body is written to the cache path before the UI thread receives
                    // the path.
                    FileIOUtils.writeFileFromIS(File(path), response.body?.byteStream())
                    activity.runOnUiThread { onComplete.invoke(path) }
                }

                override fun onFailure(call: Call, e: IOException) {
                    activity.runOnUiThread { onComplete.invoke(null) }
                }
            })
        }
    }

    /**
     * 获取文件写作内容更新
     */
    suspend fun getDelta(
        id: Long,
        forceRefresh: Boolean? = null,
        onSuccess: ((GetPaxContentResponse) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<GetPaxContentResponse> =
        safeApiCall(forceRefresh ?: true) {
            // forceRefresh, taken as true when null, is the flag passed to safeApiCall. onFailure
            // runs for any result that is not a success.
            docService.getDelta(id)
        }.also { result ->
            if (result is Result.Success) {
                onSuccess?.invoke(result.data)
            } else {
                onFailure?.invoke()
            }
        }

    /**
     * 获取文档标签列表
     */
    suspend fun fetchDocTags(onComplete: ((List<String>) -> Unit)? = null): Result<List<String>> =
        safeApiCall(true) { docService.getTags() }.also { result ->
            if (result is Result.Success) {
                onComplete?.invoke(result.data)
            }
        }

    /**
     * 获取文档（夹）附属信息
     */
    suspend fun fetchFileInfo(id: Long, onSuccess: ((PaxDocFileInfo) -> Unit)? = null): Result<PaxDocFileInfo> =
        if (id < 0) {
            // A negative id gets a placeholder of three -1 values, and no request is made. An id
            // of zero still goes to the server.
            val docFileInfo = PaxDocFileInfo(-1, -1, -1)
            onSuccess?.invoke(docFileInfo)
            Result.Success(docFileInfo)
        } else {
            safeApiCall(false) {
                docService.getFileInfo(id)
            }.also { result ->
                if (result is Result.Success) {
                    onSuccess?.invoke(result.data)
                }
            }
        }

    /**
     * Fetches one file's metadata by id. The clean-document branch of executeSync passes its
     * handlers here.
     */
    suspend fun fetchDocs(
        id: Long,
        onSuccess: ((PaxDoc) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<PaxDoc> =
        safeApiCall(true) { docService.getFileMeta(id) }.also { result ->
            if (result is Result.Success) {
                onSuccess?.invoke(result.data)
            } else {
                onFailure?.invoke()
            }
        }

    /**
     * Keeps the local documents the server list would not already show: those without both a
     * positive id and a positive usn, minus those in the trash box or the void folder. Example: id
     * 0 with usn 0 is kept, id 15 with usn 3 is left out, and id 15 with usn 0 is kept. Each kept
     * document becomes a Delta PaxDoc carrying its local id.
     */
    suspend fun collectLocalDeltas(): List<PaxDoc> = ArrayList<PaxDoc>().also { docs ->
        getLocalDocs()
            ?.filter { localDoc ->
                !(
                    (localDoc.id > 0 && localDoc.usn > 0) ||
                        localDoc.parentId == PaxFolderType.TRASHBOX.id ||
                        localDoc.parentId == PaxFolderType.VOID.id
                    )
            }?.forEach { localDoc ->
                docs.add(PaxDoc(PaxFileType.DELTA.requestType, localDoc.id, localDoc.parentId, DeltaFile(
                    id = localDoc.id,
                    name = getDisplayTitle(localDoc.name),
                    text = localDoc.previewString,
                    usn = localDoc.usn,
                    createTime = localDoc.createTime,
                    updateTime = localDoc.updateTime,
                    localId = localDoc.localId
                )))
            }
    }

    /**
     * 获取历史编辑记录
     */
    suspend fun fetchEditHistory(
        docId: Long,
        onComplete: ((List<PaxDocEditHistory>) -> Unit)? = null
    ): Result<List<PaxDocEditHistory>> =
        safeApiCall(true) { docService.getFileHistories(docId) }.also { result ->
            if (result is Result.Success) {
                onComplete?.invoke(result.data)
            }
        }

    // Holds shared document state and the suspend functions that load local documents and folder
    // covers, import collection files, lock documents and move documents.
    suspend fun getPaxLocalDocWithContent(lid: String?): PaxLocalDoc? {
        // Returns the document only when both rows exist and the content is not blank. Otherwise
        // it returns null, even when the metadata row is found.
        if (lid == null || lid.isBlank()) return null
        val localDocId = lid!!
        val localDoc = localDocDao.getLocalDocById(localDocId)
        // The text lives in the second table, so it is copied onto the document object before the
        // check below.
        val localDocContent = localDocContentDao.getDocByLocalId(localDocId)
        localDoc?.content = localDocContent?.content
        return if (localDoc != null && localDocContent != null && !localDoc.content.isNullOrBlank()) {
            localDoc
        } else {
            null
        }
    }

    suspend fun getPitayaFolderCovers(callback: ((List<FolderCoverInfo>) -> Unit)?): Result<List<FolderCoverInfo>> {
        // The collection folder's covers replace pendingFolderCovers only on success; a failure
        // leaves the old list in place.
        val result = safeApiCall(true) { docService.getFolderCovers(PaxFolderType.COLLECTION.id) }
        if (result is Result.Success) {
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
        // The work folder's covers replace folderCovers only on success; a failure leaves the old
        // list in place.
        val result = safeApiCall(true) { docService.getFolderCovers(PaxFolderType.WORK.id) }
        if (result is Result.Success) {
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
        // callback receives the getUsn data only on success. The Result is returned unchanged in
        // every case.
        val result = safeApiCall(false) { docService.getUsn() }
        if (result is Result.Success && callback != null) {
            callback(result.data)
            return result
        } else {
            return result
        }
    }

    suspend fun imageOcr(imageFile: File?, onSuccess: ((String) -> Unit)?, onFailure: (() -> Unit)?): Result<*> {
        // The image goes out as a multipart part named file. A null imageFile throws inside the
        // block given to safeApiCall.
        val result = safeApiCall(true) { docService.uploadOcrImage(createFilePart("file", imageFile!!)) }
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
        // The import response is cast to BasicResponse for the Result. The collection add event is
        // posted after onSuccess.
        val result = safeApiCall(true) { ImportHtmlCall(folderId, url)() as BasicResponse }
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
            return result
        } else {
            return result
        }
    }

    suspend fun lockPaxDoc(docId: Long, lock: Boolean, onSuccess: ((BasicResponse) -> Unit)?, onFailure: ((Int) -> Unit)?): Result<BasicResponse> {
        // On failure, only a Result.Error passes its exception code to onFailure; any other result
        // that is not a success calls nothing.
        val result = safeApiCall(true) { docService.lockPax(LockPaxDocRequest(docId, lock)) }
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
            return result
        } else {
            if (result is Result.Error && onFailure != null) {
                onFailure(result.exception.code)
            }
            return result
        }
    }

    suspend fun moveDocs(fileIds: List<Number>, folderId: Long, bizType: String?, onConfirm: ((String) -> Unit)?, onSuccess: ((BasicResponse) -> Unit)?): Result<*>? {
        // Documents that are not synced yet have no positive id and cannot be moved
        val needSyncDoc = fileIds.firstOrNull { it.toLong() <= 0 }
        // Example: ids [3, 0] stop here with "need_sync" and a toast. No request is made, and the
        // method returns null.
        if (needSyncDoc != null) {
            onConfirm?.invoke("need_sync")
            ToastUtil.showToast(PaxApplication.getContext().getString(R.string.move_doc_need_sync_hint), false)
            return null
        }
        // On success the move event carries every id as a Long. On failure onConfirm receives
        // "move_failed".
        val result = safeApiCall(true) { PaxDocMoveFileLambda(fileIds.map { it.toLong() }, folderId)() }
        if (result is Result.Success) {
            if (onSuccess != null) {
                onSuccess(result.data)
            }
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_MOVE", bizType, fileIds.map { it.toLong() }))
            return result
        } else {
            onConfirm?.invoke("move_failed")
            return result
        }
    }

    // Document queries, moves to the trash bin, recoveries and collection actions.
    suspend fun moveToTrashBinById(
        ids: List<Long>,
        source: String?,
        callback: ((BasicResponse) -> Unit)?
    ): Result<BasicResponse> {
        // Local copies are updated first unless the caller asked to skip them
        if (source != "ignore_local") {
            // Each id and its descendants are taken out of the cache, and the trash box parent is
            // saved, before the request is sent. The lists therefore update even when offline.
            for (id in ids) {
                moveToTrashBinLocalRecursive(id, false)
            }
            val connectivityManager =
                BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // Without a network, callback receives a "no_network" response at once. If the request
            // still succeeds later, callback is called a second time with the server's reply.
            if (!(activeNetworkInfo != null && activeNetworkInfo.isAvailable) && callback != null) {
                callback.invoke(BasicResponse("no_network"))
            }
            EventBus.getDefault().post(PaxFileChangedEvent("local_update", "BIZ_TYPE_WORK"))
        }
        val result = safeApiCall(false) { docService.deleteFile(FileListRequest(ids)) }
        if (result !is Result.Success) {
            return result
        }
        callback?.invoke(result.data)
        // With ignore_local, the cache is updated only after the server has accepted the delete,
        // and that update runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            if (source == "ignore_local") {
                ids.forEach { moveToTrashBinLocalRecursive(it, false) }
            }
        }
        return result
    }

    /**
     * Passes the ids of the signed-in user's local rows to callback. renameFile calls this before
     * sending its request.
     */
    suspend fun fetchAllDocs(callback: (List<Long>) -> Unit) {
        val uid = UserController.getUserId()
        val localIds = localDocDao.getIdByUid(uid)
        callback.invoke(localIds)
    }

    suspend fun queryFiles(
        folderId: Long,
        keywords: String? = null,
        offset: Int = 0,
        limit: Int,
        sortBy: String? = null,
        onSuccess: ((List<PaxDoc>) -> Unit)?
    ): Result<List<PaxDoc>> {
        val result = safeApiCall(true) {
            docService.getFiles(folderId, null, null, null, keywords, offset, limit, sortBy)
        }
        if (result is Result.Success && onSuccess != null) {
            onSuccess.invoke(result.data)
        }
        return result
    }

    suspend fun queryDocsByType(state: Int, callback: ((List<PaxDoc>) -> Unit)?): Result<List<PaxDoc>> {
        // state is used as the limit. Folders are excluded, and results come newest first starting
        // from offset 0.
        val result = safeApiCall(true) { docService.getFiles(PaxFolderType.WORK.id, null, listOf(PaxFileType.FOLDER.requestType), null, null, 0, state, "time_desc") }
        if (result is Result.Success && callback != null) {
            callback.invoke(result.data)
        }
        return result
    }

    suspend fun queryMyWorkFileListRecursive(): List<PaxDoc> {
        // A failed request returns an empty list, which callers cannot tell apart from an empty
        // folder.
        return when (val result = safeApiCall(false) { docService.getFilesV2(PaxFolderType.WORK.id, limit = Int.MAX_VALUE) }) {
            is Result.Success -> {
                result.data
            }

            else -> {
                arrayListOf()
            }
        }
    }

    suspend fun openLocalDoc(
        request: H5LocalPaxDocRequest?,
        callback: (PaxLocalDoc?) -> Unit,
    ) {
        // A null request or a blank local id answers null without any lookup.
        val localId = request?.localId
        if (request == null || localId.isNullOrBlank()) {
            callback.invoke(null)
            return
        }

        // A stored local copy with content wins, and no request is made, when it is the document
        // asked for: a document made on the server reaches the page with no local id of its own.
        val local = getPaxLocalDocWithContent(localId)?.takeIf { request.paxId.let { id -> id == null || id <= 0 || id == it.id } }
        if (local != null) {
            callback.invoke(local)
            return
        }

        // A positive id from the request takes priority. Otherwise the local id is mapped to a
        // server id through the cache or the database.
        val paxId = request.paxId?.takeIf { it > 0 } ?: getPaxIdByLocalId(localId)

        if (paxId != null && paxId > 0) {
            // The server copy is fetched on the IO dispatcher and stored as a local row under this
            // local id. callback then runs on that background thread, receiving null when the
            // request fails.
            GlobalScope.launch(Dispatchers.IO) {
                callback.invoke(getDelta(paxId).let { (it as? Result.Success)?.data }?.let { remote ->
                    PaxLocalDoc(localId, paxId, parentId = remote.parent, name = remote.name, content = remote.content, usn = remote.usn,
                        createTime = remote.create_time, updateTime = remote.update_time).also { saveLocalDoc(it.copy()) }
                })
            }
        } else {
            callback.invoke(null)
        }
    }

    suspend fun recoverFiles(
        paxIds: ArrayList<String>,
        callback: ((Any?) -> Unit)?
    ): Result<Any?> {
        val result = safeApiCall(true) {
            docService.recoverFile(FileListRequest(paxIds.map { it.toLong() }))
        }
        if (result is Result.Success) {
            // The recover event is posted only after a successful request.
            callback?.invoke(result.data)
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_RECOVER"))
        }
        return result
    }

    suspend fun addToCollection(content: String, sourceUrl: String?, callback: ((Any?) -> Unit)?): Result<Any?> {
        val result = safeApiCall(true) { docService.sendTextToGoodread(TextToGoodreadRequest(content, sourceUrl, PaxFolderType.COLLECTION.id)) }
        if (result is Result.Success) {
            callback?.invoke(result.data)

            // The try covers only launching the report coroutine. The report itself runs in its
            // own coroutine after this method has moved on.
            try {
                GlobalScope.launch {
                    UserController.reportDailyTaskComplete("collect", null)
                }
            } catch (_: Throwable) {
            }

            EventBus.getDefault()
                .post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
        }
        return result
    }

    suspend fun renameFile(
        id: Long, name: String?, bizType: String, callback: ((Long) -> Unit)?
    ): Result<Long> {
        // The local id list check runs before the rename request is sent.
        fetchAllDocs(RenameFileListCheck(id, name.toString(), callback))
        val result = safeApiCall(true) { RenameFileCoroutine(id, name.toString())() as Long }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            // The Long returned by the server is stored as the local row's usn, together with the
            // new name, with the row found by server id.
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
        fileId: Long, bizType: String, callback: ((Any?) -> Unit)?
    ): Result<*> {
        val result = safeApiCall(true) { ApplySampleToDocLambda(fileId, bizType)() }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun saveLocalDoc(doc: PaxLocalDoc?) {
        // A null document or a blank local id is ignored, since both tables are keyed by local id.
        if (doc != null && !doc.localId.isNullOrBlank()) {
            // Works on a copy, so clearing content below leaves the caller's object whole.
            // Non-blank content replaces the content row, with addAndReturnHistory on the stored
            // row supplying the history. Blank content leaves the content row as it is.
            val copy = doc.copy()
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
            // The document table stores no text; the text is kept only in the content table.
            copy.content = null
            localDocDao.insertLocalDoc(copy)
        }
    }

    suspend fun clearTrashBin(callback: ((ModifyPaxDocResponse) -> Unit)?): Result<ModifyPaxDocResponse> {
        val timestamp = UserController.getTimestamp()
        // The timestamp from UserController is sent with the clear request.
        val result = safeApiCall(
            true) { requestClearTrashBin(timestamp) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun collectDiscover(
        discoverType: String?,
        discoverId: String?,
        title: String?,
        callback: ((CreatePaxDocResponse) -> Unit)?
    ): Result<CreatePaxDocResponse> {
        // A null discover type or id is sent as an empty string. The add event lists the discover
        // type.
        val timestamp = UserController.getTimestamp()
        // The name is sent without the search highlight tags.
        val name = normalizeTitle(title.orEmpty())
        val result = safeApiCall(true) { requestCollectDiscover(discoverType.orEmpty(), discoverId.orEmpty(), name, timestamp) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
            try {
                GlobalScope.launch { UserController.reportDailyTaskComplete("collect", null) }
            } catch (e: Throwable) {
                // reporting failures are ignored
            }
            EventBus.getDefault().post(
                PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION", null, listOf(discoverType.orEmpty()))
            )
        }
        return result
    }

    suspend fun collectSearchDoc(
        fileId: String?, abstract: DismissLoadingAction?, callback: CollectionSaveCallback?
    ): Result<*> {
        // A null file id is sent as an empty string. abstract runs only when the request does not
        // succeed.
        val result = safeApiCall(true) { saveToCollectionFromBigSearch(fileId.orEmpty()) }
        if (result is Result.Success) {
            val data = result.data
            if (callback != null) callback.invoke(data)
            try {
                GlobalScope.launch { UserController.reportDailyTaskComplete("collect", null) }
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

    suspend fun createDocFromHistory(historyId: Int, callback: ((BasicResponse) -> Unit)?): Result<BasicResponse> {
        val result = safeApiCall(true) { docService.createDocFromHistory(CreateDocFromHistoryRequest(historyId)) }
        if (result is Result.Success<BasicResponse>) {
            callback?.invoke(result.data)
            // Posts a work event with no action, so work listeners reload.
            EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun setFolderCover(
        id: Long,
        fileId: Int,
        bizType: String,
        callback: ((String?) -> Unit)? = null
    ): Result<String> {
        val result = safeApiCall(true) { docService.updateFolderCover(id, fileId) }
        if (result is Result.Success<String>) {
            callback?.invoke(result.data)
            // The event carries the caller's bizType, so listeners for that list reload.
            EventBus.getDefault().post(PaxFileChangedEvent(bizType = bizType))
        }
        return result
    }

    suspend fun createDocTag(
        docId: Long,
        tag: String,
        callback: ((Any?) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { docService.updateTag(DocTagRequest(docId, tag)) }
        if (result is Result.Success<Any>) {
            callback?.invoke(result.data)
            EventBus.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun createFolder(
        name: String,
        parentId: Long,
        folderType: Int? = null,
        bizType: String,
        callback: ((CreatePaxDocResponse?) -> Unit)? = null
    ): Result<CreatePaxDocResponse> {
        val result =
            safeApiCall(true) { docService.createFolder(CreateFolderRequest(parentId, name, folderType)) }
        if (result is Result.Success<CreatePaxDocResponse>) {
            callback?.invoke(result.data)
            // The add event carries the caller's bizType rather than a fixed one.
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", bizType))
        }
        return result
    }

    suspend fun setPaxDocPassword(
        password: String,
        onFailure: (() -> Unit)? = null,
        onSuccess: ((BasicResponse) -> Unit)? = null
    ): Result<BasicResponse> {
        val result = safeApiCall(true) { docService.setPaxPassword(SetPaxDocPasswordRequest(password)) }
        if (result is Result.Success<BasicResponse>) {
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
    ): Result<CreateDocResponse> {
        // trimLineBreak, taken as true when null, is the value passed to safeApiCall. callback
        // receives the response, which may be null; onError runs for any other result.
        val result = safeApiCall(trimLineBreak ?: true) { docService.createDoc(CreateDocRequest(parentId, thumbnailImg, name)) }
        if (result is Result.Success<CreateDocResponse>) {
            callback?.invoke(result.data)
        } else {
            onError?.invoke()
        }
        return result
    }

    suspend fun syncAllLocalDoc(callback: SyncAllCallback? = null) {
        // With nobody logged in, the sync flag is cleared and callback is not called.
        if (!UserController.isLoggedIn()) {
            isSyncing = false
            return
        }
        val localDocs = getLocalDocs()
        // join waits until every document has gone through syncLocalDocTask before callback runs.
        // The documents are handled one after another on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            localDocs?.forEach { doc -> syncLocalDocTask(doc) }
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
    ): Result<CreateDocResponse> {
        // Follows the same flow as createPaxDoc, with the title and the text in the request.
        val result = safeApiCall(trimLineBreak ?: true) { docService.createDoc(CreateDocRequest(parentId, title, text)) }
        if (result is Result.Success<CreateDocResponse>) {
            callback?.invoke(result.data)
        } else {
            onError?.invoke()
        }
        return result
    }

    suspend fun createPaxLocalDoc(request: H5LocalPaxDocRequest?, callback: ((String) -> Unit)? = null) {
        // A null request does nothing.
        request ?: return
        // The new local id is written back into the request so that PostLocalDocRequestLambda and
        // syncLocalDoc see it. A positive paxId yields a key built from that id; otherwise the key
        // is a timestamp key.
        request.localId = getDocKey(request.paxId)
        val localDoc = PaxLocalDoc(
            localId = request.localId.toString(),
            parentId = request.parentId ?: PaxFolderType.WORK.id,
            name = getDisplayTitle(request.name),
            previewString = request.previewString,
            content = request.content
        )
        saveLocalDoc(localDoc)
        // Adds the document to the cache at once, so lists show it before the server copy exists.
        // createPaxDocSuccessCallback later replaces this entry, matching it by local id.
        PaxDocController.pendingDocs.add(
            PaxDoc(
                type = PaxFileType.DELTA.requestType,
                paxId = localDoc.id,
                parent = localDoc.parentId,
                metadata = DeltaFile(
                    localId = localDoc.localId,
                    name = getDisplayTitle(localDoc.name),
                    usn = localDoc.usn,
                    createTime = localDoc.createTime,
                    updateTime = localDoc.updateTime,
                    text = localDoc.previewString
                )
            )
        )
        // callback receives the local id before any network work. The sync then starts at once,
        // without the 3000 ms wait.
        callback?.invoke(localDoc.localId)
        syncLocalDoc(request.localId, true, PostLocalDocRequestLambda(request))
    }

    suspend fun syncPaxLocalDoc(
        localId: String?,
        onSuccess: ((PaxLocalDoc) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        if (localId.isNullOrBlank()) return

        // The network is checked before the database read. An offline call reports the error and
        // leaves the queued entry for the next job.
        val ctx = BaseLayerDelegate.sApplication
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

            // The no-local-doc text lets the caller tell this case apart from a network error.
            onError?.invoke(
                PaxApplication.sApplication.getString(R.string.no_local_doc_hint)
            )
            return
        }

        executeSync(localDoc, onSuccess, onError)
    }

    suspend fun createPdfCollectionFile(name: String?, path: String?): Result<CreatePaxDocResponse> {
        // The upload time sent is the UserController timestamp, and the path becomes the file url
        // in the metadata.
        val timestamp = UserController.getTimestamp()
        val result = safeApiCall(true) {
            createPdfCollectionFileCoroutine(name.toString(), timestamp, path.toString())!!
        }

        if (result is Result.Success) {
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
    ): Result<UpdateDocResponse> {
        // name or content may be null. executeSync passes null for any field that is not dirty.
        val result = safeApiCall(showLoading ?: true) {
            docService.updateDoc(UpdateDocRequest(id, name, content, displayTime))
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun deleteDocTag(
        id: Long?,
        tag: String?,
        onSuccess: ((BasicResponse?) -> Unit)? = null
    ): Result<BasicResponse> {
        val result = safeApiCall(true) {
            deleteDocTagCoroutine(id, tag.toString())
        }
        if (result is Result.Success) {
            // The work event is posted only after a successful delete.
            onSuccess?.invoke(result.data)
            EventDispatcher.getDefault().post(PaxFileChangedEvent(bizType = "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun updatePaxLocalDocContent(requestBody: H5LocalPaxDocRequest?) {
        if (requestBody == null) return
        val id = requestBody.localId
        if (id.isNullOrBlank()) return

        // The earlier content row feeds addAndReturnHistory, so the new row carries the history
        // forward. On a document's first save there is no earlier row, and the history is null.
        val old = localDocContentDao.getDocByLocalId(id)
        val newEntity = PaxLocalDocContent(
            localId = requestBody.localId.toString(),
            content = requestBody.content,
            histories = old?.addAndReturnHistory(requestBody.content)
        )
        localDocContentDao.insertDoc(newEntity)

        // Updates the row's dirty flag and its time, the time in seconds since the epoch, before
        // the debounced sync is queued.
        localDocDao.updateContentDirtyAndTime(
            System.currentTimeMillis() / 1000,
            requestBody.localId.toString()
        )

        // No immediately flag is passed, so the content is sent 3000 ms after the last edit,
        // unless another edit restarts the wait.
        syncLocalDoc(requestBody.localId)
    }

    suspend fun updateFolderCovers(
        covers: ArrayList<FolderCoverInfo>,
        listener: DeleteResultCallback?
    ): Result<BasicResponse> {
        val result = safeApiCall(true) {
            docService.deleteFileFromTrash(FileListRequest(covers.map { it.id.toLong() }))
        }
        if (result is Result.Success) {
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

        // The name is stored through getDisplayTitle. The cache entry with the same local id gets
        // its display title as well, so lists show the new name before the sync.
        localDocDao.updateNameAndTime(
            requestBody.localId.toString(),
            getDisplayTitle(requestBody.name.toString()),
            System.currentTimeMillis() / 1000
        )
        pendingDocs.forEach { (it.metadata as? DeltaFile)?.takeIf { file -> file.localId == id }?.name = getDisplayTitle(requestBody.name) }
        syncLocalDoc(requestBody.localId)
    }

    suspend fun uploadFile(file: File, type: PaxDocType, cacheExpire: Long, canAggregate: Boolean, success: ((CreatePaxDocResponse?) -> Unit)?, failure: (() -> Unit)?): Result<CreatePaxDocResponse?> {
        // The collection add event is posted only when canAggregate is true. failure runs for any
        // result that is not a success.
        val result = safeApiCall(true) { requestUploadFile(file, type, cacheExpire)!! }
        when (result) {
            is Result.Success -> {
                success?.invoke(result.data)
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

    suspend fun uploadWorkDoc(id: Long, success: ((Any?) -> Unit)?): Result<*> {
        // DuplicateDeltaFunction's result must not be null. A success is followed by the work add
        // event.
        val result = safeApiCall(true) { DuplicateDeltaFunction(id)()!! }
        if (result is Result.Success) {
            success?.invoke(result.data)
            EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_WORK"))
        }
        return result
    }

    suspend fun uploadFileToPaxDoc(mFormat: String, file: File, cacheExpire: Long, canAggregate: Boolean, success: ((CreatePaxDocResponse?) -> Unit)?, failure: (() -> Unit)?): Result<CreatePaxDocResponse?> {
        // The work add event is posted only when canAggregate is true. failure runs for any result
        // that is not a success.
        val result = safeApiCall(true) { uploadFileToPaxDocCoroutine(cacheExpire, mFormat, file)!! }
        when (result) {
            is Result.Success -> {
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

    suspend fun fetchDoc(cacheExpire: Long, success: ((Any?) -> Unit)?): Result<*> {
        // success runs only when the request succeeds.
        val result = safeApiCall(true) { EnableShareContinuation(cacheExpire)()!! }
        if (result is Result.Success && success != null) {
            success.invoke(result.data)
        }
        return result
    }

    /**
     * Deletes the content row before the document row. A null or blank id does nothing.
     */
    suspend fun deleteLocalDoc(localId: String?) {
        if (localId.isNullOrBlank()) {
            return
        }
        localDocContentDao.deleteByLocalId(localId)
        localDocDao.deleteByLocalIdDoc(localId)
    }

    /**
     * Handles one document, usually from syncPaxLocalDoc. Because the method is public and can be
     * called directly, it checks the network again itself.
     */
    suspend fun executeSync(doc: PaxLocalDoc?, onLocalDoc: ((PaxLocalDoc) -> Unit)?, onError: ((String) -> Unit)?) {
        Log.d("pitaya", "executeSync: LocalDoc=$doc")
        doc ?: return
        val context = CommonUtils.sApplication
        val cm = context.getSystemService(
            "connectivity"
        ) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // When offline, onError receives the network error text and nothing changes locally.
        if (!(activeNetwork != null && activeNetwork.isAvailable)) {
            Log.e("pitaya", "executeSync: 网络不可用")
            onError?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
            return
        }
        if (doc.id <= 0) {
            // Take over the server id of a matching pending upload
            pendingDocs.firstOrNull { (it.metadata as? DeltaFile)?.localId == doc?.localId }?.let { asyncDoc ->
                if (asyncDoc.paxId > 0) {
                    // The adopted id is saved before the branches below read the document.
                    doc.id = asyncDoc.paxId
                    saveLocalDoc(doc)
                }
            }
        }
        // Three cases, in this order: a document that needs its first upload is created; a dirty
        // one is updated; a clean one with a server id has its server metadata fetched and passed
        // to RemoteDocSyncHandler.
        if (doc.isNeedToBeSync) {
            val parentId = doc.parentId
            val name = doc.name
            // The text is read from the content table at send time, so edits saved after the sync
            // was queued are included.
            val content = localDocContentDao.getDocByLocalId(doc.localId)?.content

            createPaxDoc(parentId, name, content, null, { it?.let(createPaxDocSuccessCallback(doc, onLocalDoc)) }, createPaxDocFailCallback(doc, onError))
        } else if (doc.isDirty) {
            // A dirty document without a server id is skipped without calling any callback, and
            // its queue entry stays.
            if (doc.id <= 0) {
                return
            }
            // Only dirty fields are sent: the name when nameDirty is above 0, the content when
            // contentDirty is above 0. A clean field goes as null.
            val name = if (doc.nameDirty > 0) doc.name else null
            val content = if (doc.contentDirty > 0) localDocContentDao.getDocByLocalId(doc.localId)?.content else null

            updatePaxDoc(doc.id, name, content, doc.usn, true, { it?.let(updatePaxDocSuccessCallback(doc, onLocalDoc)) }, UpdateDocFailNotifier(doc, onError))
        } else {
            val paxId = doc.id
            if (paxId > 0) {
                fetchDocs(paxId, RemoteDocSyncHandler(doc, onLocalDoc, onError), FileMetaFailNotifier(doc, onError))
            }
        }
    }

    suspend fun fetchDocByLocalId(password: String, onFail: (() -> Unit)?, onSuccess: ((VerifyPaxDocPasswordResponse) -> Unit)?): Result<*> {
        // The response is cast to VerifyPaxDocPasswordResponse before onSuccess runs. onFail runs
        // for any other result.
        val result = safeApiCall(true) { VerifyPaxDocPasswordLambda(password)()!! }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data as VerifyPaxDocPasswordResponse)
        } else {
            onFail?.invoke()
        }
        return result
    }

    /** One page of a folder's files of the given types. */
    suspend fun queryDocsPage(
        folderId: Long,
        types: List<String>?,
        page: Int = 0,
        pageSize: Int? = null,
        sort: String? = null,
        callback: ((List<PaxDoc>) -> Unit)?
    ): Result<List<PaxDoc>> = safeApiCall(true) {
        // page counts whole pages of pageSize, which is 20 when null.
        queryFilesCoroutine(page, pageSize, folderId, types, null, null, null, sort)
    }.also { if (it is Result.Success) callback?.invoke(it.data) }

    /** The same page by offset, for callers that count in files rather than pages. */
    suspend fun loadDocs(
        parentFolderId: Long,
        offset: Int,
        limit: Int,
        sortType: String?,
        fileTypeList: List<String>?,
        callback: ((List<PaxDoc>) -> Unit)?
    ) = queryDocsPage(parentFolderId, fileTypeList, offset / limit, limit, sortType, callback)

    suspend fun deleteFileFromTrash(paxIds: List<Long>?, callback: ((BasicResponse) -> Unit)?): Result<BasicResponse> {
        // A null id list is sent as an empty list.
        val result = safeApiCall(true) { deleteFileFromTrashSuspend(paxIds.orEmpty()) }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /**
     * The property isUseOnlineWriting already has a JVM setter named setUseOnlineWriting, so this
     * function needs a different JVM name to compile. Kotlin callers still call it
     * setUseOnlineWriting.
     */
    @JvmName("useOnlineWritingUpdate")
    fun setUseOnlineWriting(use: Boolean) {
        isUseOnlineWriting = use
    }

    fun updateUseOnlineWriting(use: Boolean) = setUseOnlineWriting(use)

    /**
     * A read-only view of isUseOnlineWriting.
     */
    val useOnlineWriting: Boolean
        get() = isUseOnlineWriting

    suspend fun runWithCallback(onComplete: (List<String>) -> Unit) = fetchDocTags(onComplete)

    suspend fun importLocalFile(
        fileType: String, file: File, parentId: Long,
        onSuccess: ((CreatePaxDocResponse) -> Unit)?, onError: (() -> Unit)?
    ) = importFile(fileType, file, parentId, { it?.let { response -> onSuccess?.invoke(response) } }, onError)

    suspend fun uploadDoc(file: File, type: PaxDocType, parentId: Long, success: ((CreatePaxDocResponse?) -> Unit)?, failure: (() -> Unit)?) =
        uploadFile(file, type, parentId, true, success, failure)

    suspend fun createDocument(
        fileType: String, file: File, parentId: Long,
        onComplete: ((CreatePaxDocResponse) -> Unit)?, onError: (() -> Unit)?
    ) = importLocalFile(fileType, file, parentId, onComplete, onError)

    suspend fun createDocumentFromFile(
        file: File, type: PaxDocType, parentId: Long,
        onComplete: ((CreatePaxDocResponse) -> Unit)?, onError: (() -> Unit)?
    ) = uploadFile(file, type, parentId, true, { response ->
        if (response != null) onComplete?.invoke(response) else onError?.invoke()
    }, onError)

    /**
     * start is the offset and limit the count, with no keyword.
     */
    suspend fun queryFolderDocs(folderId: Long, start: Int, limit: Int, sort: String?, callback: ((List<PaxDoc>) -> Unit)?) =
        queryFiles(folderId, null, start, limit, sort, callback)

    /**
     * orderByAsc picks time_asc, otherwise time_desc, and the query always starts from offset 0.
     */
    suspend fun queryDocByBizType(folderId: Long, orderByAsc: Boolean, limit: Int, onSuccess: ((List<PaxDoc>) -> Unit)?) =
        queryFiles(folderId, null, 0, limit, if (orderByAsc) "time_asc" else "time_desc", onSuccess)

    suspend fun queryFolderContent(folderId: Long, type: List<String>?, excludeType: List<String>?, sortBy: String?,
                                   offset: Int, limit: Int, onSuccess: ((List<PaxDoc>) -> Unit)?): Result<List<PaxDoc>> {
        // Unlike the other list queries, this one passes both type and excludeType, with no tag or
        // keyword.
        val result = safeApiCall(true) { docService.getFiles(folderId, type, excludeType, null, null, offset, limit, sortBy) }
        if (result is Result.Success && onSuccess != null) onSuccess.invoke(result.data)
        return result
    }
}
