package com.mobile.shannon.pax.controllers

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.mobile.shannon.base.service.Result2 as Result
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.doc.GetPaxContentResponse
import com.mobile.shannon.pax.entity.doc.PaxDocFileInfo
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * pax文档管理器
 */
object PaxDocController : BaseController() {

    lateinit var localDocDao: PaxLocalDocDao
    lateinit var localDocContentDao: PaxLocalDocContentDao
    lateinit var syncLocalIds: CopyOnWriteArrayList<SyncLocalIdEntity>
    lateinit var pendingDocs: CopyOnWriteArrayList<PaxDoc>

    var activeCount = 0

    var syncJob: Job? = null

    val folderCovers = ArrayList<FolderCoverInfo>()
    val pendingFolderCovers = ArrayList<FolderCoverInfo>()

    // paxDoc远程調用
    val lazyHolder = lazy { RemoteServiceProvider.createPaxDocService() }

    fun syncLocalDoc(
        localId: String?,
        immediately: Boolean = false,
        onSuccess: ((PaxLocalDoc) -> Unit)? = null,
        onFail: ((String) -> Unit)? = null
    ) {
        if (localId.isNullOrBlank()) {
            return
        }
        syncJob?.cancel()
        // Keeps one entry per localId. A repeat call replaces the earlier callbacks, so only the
        // latest onSuccess/onFail fire for that id.
        syncLocalIds.removeAll { it.localId == localId }
        syncLocalIds.add(SyncLocalIdEntity(localId, onSuccess, onFail))
        // Each call cancels the pending job and starts a new one, so calls within 3000 ms of each
        // other restart the wait. Whichever job finishes its delay syncs every queued id, not only
        // the one passed here.
        syncJob = GlobalScope.launch(Dispatchers.IO) {
            // Passing immediately skips the 3000 ms wait, but queued ids from earlier calls are
            // still synced in the same pass.
            if (!immediately) {
                delay(3000)
            }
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
        if (url.isNullOrBlank()) {
            onComplete.invoke(null)
            return
        }
        // The id is put directly before the name to keep same-named files apart, e.g. id 42 and
        // name "a.pdf" give "42a.pdf".
        val fileName = "$id$name"
        val path = "${activity.externalCacheDir?.path}${File.separator}$fileName"
        val file = FileUtils.getFileByPath(path)
        // A file already at the path is returned as is; the url is not compared, so a changed url
        // with the same id and name reuses the old file.
        if (file != null && file.exists() && file.isFile) {
            onComplete.invoke(path)
        } else {
            val request = Request.Builder().url(url).build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                // OkHttp runs this on a background thread. The file is written there and only the
                // callback is posted to the UI thread.
                override fun onResponse(call: Call, response: Response) {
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
            lazyHolder.value.getDelta(GetDeltaBody(id))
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
    suspend fun fetchDocTags(onComplete: ((PaxFileTags) -> Unit)? = null): Result<PaxFileTags> =
        safeApiCall(true) { lazyHolder.value.getDocTags() }.also { result ->
            if (result is Result.Success) {
                onComplete?.invoke(result.data)
            }
        }

    /**
     * 获取文档（夹）附属信息
     */
    suspend fun fetchFileInfo(id: Long, onSuccess: ((PaxDocFileInfo) -> Unit)? = null): Result<PaxDocFileInfo> =
        if (id < 0) {
            // Negative ids never reach the network. A placeholder of -1 values is passed to
            // onSuccess and returned as a success.
            val docFileInfo = PaxDocFileInfo(-1, -1, -1)
            onSuccess?.invoke(docFileInfo)
            Result.Success(docFileInfo)
        } else {
            safeApiCall(false) {
                lazyHolder.value.getFileInfo(id)
            }.also { result ->
                if (result is Result.Success) {
                    onSuccess?.invoke(result.data)
                }
            }
        }

    suspend fun fetchDocs(
        id: Long,
        onSuccess: ((GetPaxMetaResponse) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<GetPaxMetaResponse> =
        safeApiCall(true) { lazyHolder.value.getFileMeta(id) }.also { result ->
            if (result is Result.Success) {
                onSuccess?.invoke(result.data)
            } else {
                onFailure?.invoke()
            }
        }

    /**
     * Keeps docs that are not both server-assigned (id > 0) and versioned (usn > 0), and that are
     * not in the trash or void folders. Each kept doc is wrapped as a delta request under its own
     * id and parentId.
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
                    previewString = localDoc.previewString,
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
        onComplete: ((PaxDocEditHistories) -> Unit)? = null
    ): Result<PaxDocEditHistories> =
        safeApiCall(true) { lazyHolder.value.getPaxDocEditHistories(docId) }.also { result ->
            if (result is Result.Success) {
                onComplete?.invoke(result.data)
            }
        }
}
