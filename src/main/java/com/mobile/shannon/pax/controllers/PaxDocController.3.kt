package com.mobile.shannon.pax.controllers

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.Folder
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.DocService
import network.HttpClient
import java.util.concurrent.CopyOnWriteArrayList

object PaxDocController : BaseController() {

    /**
     * 本地文件数据库操作,需要在使用前初始化
     * */
    lateinit var localDocDao: PaxLocalDocDao
    lateinit var localDocContentDao: PaxLocalDocContentDao

    private val docService: DocService by lazy { HttpClient.createService(DocService::class.java) }

    //------------ 内存数据缓存 ------------

    val pendingDocs = CopyOnWriteArrayList<PaxDoc>()

    val folderCovers = ArrayList<FolderCoverInfo>()

    var isSyncing = false

    var currentUsn = 0

    var isUseOnlineWriting = false
        set(value) {
            field = value
            // SharedPrefsManager writes to one current file, so it is pointed at "pax_user" before
            // the flag is stored.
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
     * 从内存缓存中按排序方式、标签、父目录和关键词筛选文档
     */
    fun filterLocalDocs(sortType: String?, tag: String?, parent: Long?, keyword: String?): List<PaxDoc> {
        // list starts as the shared cache itself, so the sort below reorders pendingDocs in place
        // and every other reader sees the new order.
        var list: List<PaxDoc> = pendingDocs
        try {
            when (sortType) {
                "time_desc" -> pendingDocs.sortByDescending { it.metadata?.updateTime() }
                "name" -> pendingDocs.sortBy { it.metadata?.title() }
                "create_time_desc" -> pendingDocs.sortByDescending { it.metadata?.createTime() }
                else -> {
                    pendingDocs.sortByDescending { it.metadata?.updateTime() }
                    // Delta 文件移到列表末尾
                    val deltaDocs = pendingDocs.filter { it.type == PaxFileType.DELTA.requestType }
                    // filter keeps order, so Delta docs stay newest-first among themselves after
                    // being moved to the end.
                    pendingDocs.removeAll { it.type == PaxFileType.DELTA.requestType }
                    pendingDocs.addAll(deltaDocs)
                }
            }
        } catch (e: Throwable) {
            val connectivityManager =
                BaseLayerDelegate.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                // 本地排序失败时改为从服务端查询
                val result = ArrayList<PaxDoc>()
                // This blocks the calling thread until the server query finishes. Without a
                // network the method falls through and filters pendingDocs in whatever order it
                // was left.
                runBlocking {
                    queryServerDocs(parent, tag, keyword, sortType, result)
                }
                return result
            }
        }
        // 在工作目录下按标签或关键词搜索时不限制父目录
        if (parent == null || parent != PaxFolderType.WORK.id || (tag.isNullOrBlank() && keyword.isNullOrBlank())) {
            // When parent is null this yields an empty list, because the predicate requires a
            // non-null parent.
            list = pendingDocs.filter { parent != null && it.parent == parent }
        }
        if (!tag.isNullOrBlank()) {
            list = list.filter { (it.metadata as? DeltaFile)?.tags?.contains(tag) == true }
        }
        if (keyword.isNullOrBlank()) {
            // Clears highlights left from an earlier keyword search, so stale matches are not
            // shown.
            list.forEach { (it.metadata as? DeltaFile)?.highlight = ArrayList() }
        } else {
            val filterList = list.filter { doc ->
                TextSegmentUtils.containsKeyword(doc.metadata?.title(), keyword)
                        || TextSegmentUtils.containsKeyword(doc.metadata?.desc(), keyword)
                        || doc.metadata?.title()?.contains(keyword, false) == true
                        || doc.metadata?.desc()?.contains(keyword, false) == true
            }
            filterList.forEach { doc ->
                val file = doc.metadata as? DeltaFile ?: return@forEach
                // The whole keyword comes first, followed by each segment that TextSegmentUtils
                // produces from it.
                val highlight = arrayListOf(keyword)
                highlight.addAll(TextSegmentUtils.segment(keyword).map { it.text().toString() })
                file.highlight = highlight
            }
            list = filterList
        }
        return list
    }

    /**
     * Null or negative ids are ignored. Files directly under paxId are locked, and child folders
     * are handled by recursion. Iterating the copy-on-write list works on a snapshot, so nested
     * calls do not disturb this loop.
     */
    fun setLockRecursive(paxId: Long?, lock: Boolean) {
        if (paxId == null || paxId < 0) {
            return
        }
        val iterator = pendingDocs.iterator()
        while (iterator.hasNext()) {
            val doc = iterator.next()
            when (doc.metadata) {
                is DeltaFile -> {
                    if (doc.paxId == paxId || doc.parent == paxId) {
                        (doc.metadata as? DeltaFile)?.setLock(lock)
                    }
                }

                is Folder -> {
                    val folder = doc.metadata as? Folder
                    if (folder != null) {
                        if (doc.paxId == paxId) {
                            folder.setLock(lock)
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
     * Removing while iterating is allowed because the iterator reads a snapshot, so children are
     * still visited after their parent is removed. Only the top-level call (isRecursive false)
     * moves the entry into the trash folder in the saved work list. Descendants are only dropped
     * from memory and the local database.
     */
    fun moveToTrashBinLocalRecursive(paxId: Long, isRecursive: Boolean = false) {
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

                // The local row is looked up and deleted later on the IO dispatcher, not before
                // this loop continues.
                GlobalScope.launch(Dispatchers.IO) {
                    deleteLocalDoc(getLocalIdByPaxId(doc.paxId))
                }
            }
            if (doc.parent == paxId) {
                moveToTrashBinLocalRecursive(doc.paxId, true)
            }
        }
    }

    suspend fun getLocalDocs() = localDocDao.getDocsByUserId(AccountController.getUserId())

    fun saveMyWorkFiles(list: List<PaxDoc>) {
        if (SharedPrefsManager.currentFileName != "pax_user") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentFileName = "pax_user"
        }
        // The list is stored per user, so switching accounts reads a different entry.
        val key = "MY_WORK_FILES_" + AccountController.getUserId()
        SharedPrefsManager.putString(HttpClient.gson.toJson(list), key)
    }

    fun syncAll(newUsn: Int?, onSuccess: () -> Unit) {
        if (isSyncing) {
            Log.d("pitaya", "syncAll is processing, ignore")
            return
        }
        Log.d("pitaya", "syncAll, execute")
        isSyncing = true
        // Server sync runs only when syncLocalDocs calls this. The explicit Unit makes the lambda
        // a () -> Unit.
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

    /**
     * Same as updateDocInfo, with the forced flag set to true.
     */
    suspend fun updateDocInfoForced(
        paxId: Long,
        first: String?,
        second: String?,
        onSuccess: (Any?) -> Unit,
        onFailure: () -> Unit
    ) = updateDocInfo(paxId, first, second, true, onSuccess, onFailure)

}
