/*
 * Room table row for a locally stored document. Its defaults give a new document a negative remote
 * id taken from the clock, the current user's id, the work folder, and creation and update times
 * in seconds.
 */
package com.mobile.shannon.pax.entity.doc

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mobile.shannon.pax.controllers.UserController

/**
 * 保存在本地数据库中的文档
 */
@Entity(tableName = "pax_local_doc_table")
data class PaxLocalDoc(
    @PrimaryKey
    var localId: String,                            // 本地文档id
    var id: Long = -System.currentTimeMillis(),     // 远程文件id
    var uid: String? = UserController.getUserId().toString(),
    var parentId: Long = PaxFolderType.WORK.id,     // 所在文件夹id
    var name: String? = null,
    var previewString: String? = null,
    var type: String? = "delta",
    var content: String? = null,
    var usn: Long = -999,
    var nameDirty: Int = 0,
    var contentDirty: Int = 0,
    var editing: Int = 0,
    var createTime: Long = System.currentTimeMillis() / 1000,       // 单位: 秒
    var updateTime: Long = System.currentTimeMillis() / 1000,       // 单位: 秒
    var metadata: String? = null,
) {
    /**
     * Any positive name or content counter marks the document as changed.
     */
    val isDirty get() = contentDirty > 0 || nameDirty > 0
    /**
     * The document needs syncing while its id is still the negative clock default or its usn is
     * below zero, as the -999 default is.
     */
    val isNeedToBeSync get() = id < 0 || usn < 0
}
