package com.mobile.shannon.pax.controllers

import android.content.Context
import android.content.SharedPreferences
import app.api.PaxApiClient
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.util.isChinese
import delegate.BaseLayerDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList

object PaxDocController : BaseController() {
    var syncJob: Job? = null
    var isSyncing = false
    var pendingSync = false
    val lazyHolder by lazy { CoroutineScope(Dispatchers.IO) }
    val folderCovers = ArrayList<FolderCoverInfo>()
    val pendingFolderCovers = ArrayList<FolderCoverInfo>()


    val localDocDao = PaxRoomDatabase.getInstance().getPaxLocalDocDao()
    val localDocContentDao = PaxRoomDatabase.getInstance().getPaxLocalDocContentDao()

    var isUseOnlineWriting = userPrefs().getBoolean("IS_USE_ONLINE_WRITING", false)

    val syncLocalIds = CopyOnWriteArrayList<SyncLocalIdEntity>()

    /**
     * Read once, under the user id at load time; -1 when nothing is stored.
     */
    var activeCount = userPrefs()
        .getInt(UserController.getUserId() + "_LocalLatestUsn", -1)

    /**
     * Filled once, when the object first loads: saved work files, then local deltas, blocking the
     * loading thread until both are read.
     */
    val pendingDocs = CopyOnWriteArrayList<PaxDoc>().also { list ->
        list.addAll(loadMyWorkFiles())
        runBlocking { list.addAll(collectLocalDeltas() as Collection<PaxDoc>) }
    }

    /**
     * 确保共享偏好指向 pax_user 文件，并返回该偏好
     */
    private fun userPrefs(): SharedPreferences {
        // Repoints the shared SharedPrefsManager to "pax_user" for all its other callers too, so
        // every read here goes through this.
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
        // Null, zero or negative ids get a time-based key, so it differs on every call except
        // within the same millisecond.
        return if (id != null && id > 0) {
            "${UserController.getUserId()}_pax_id_$id"
        } else {
            // 没有有效 id 时使用时间戳
            "${UserController.getUserId()}_time_stamp_${System.currentTimeMillis()}"
        }
    }

    fun getDisplayTitle(title: String?): String {
        return if (title.isNullOrBlank()) {
            if (isChinese()) "无标题文档" else "Untitled"
        } else {
            title
        }
    }

    fun getLocalIdByPaxId(paxId: Long?): String? {
        if (paxId == null) return null
        // The in-memory list wins; a blank local id falls through to a blocking database lookup.
        val memory = (pendingDocs.firstOrNull { it.paxId == paxId }?.metadata as? DeltaFile)?.localId
        if (!memory.isNullOrBlank()) return memory
        return runBlocking { localDocDao.getLocalIdByPaxId(paxId) }
    }

    fun getPaxIdByLocalId(localId: String?): Long? {
        if (localId.isNullOrBlank()) return null
        val memory = pendingDocs.firstOrNull { (it.metadata as? DeltaFile)?.localId == localId }?.paxId
        // A zero or negative id in memory counts as missing.
        if (memory != null && memory > 0L) return memory
        return runBlocking { localDocDao.getIdByLocalId(localId) }
    }

    fun loadMyWorkFiles(): List<PaxDoc> {
        val json = userPrefs()
            .getString("MY_WORK_FILES_" + UserController.getUserId(), "")
        // An absent or blank entry yields an empty list without parsing.
        return if (json.isNullOrBlank()) {
            emptyList()
        } else {
            val type = object : TypeToken<List<PaxDoc>>() {}.type
            PaxApiClient.gson.fromJson<List<PaxDoc>>(json, type)
        }
    }

}
