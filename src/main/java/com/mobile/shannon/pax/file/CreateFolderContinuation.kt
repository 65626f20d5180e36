/*
 * Asks the doc controller to create a named folder under folderId, then runs the optional callback
 * once creation reports back.
 */
package com.mobile.shannon.pax.file

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType

suspend fun createFolderContinuation(name: String, folderId: Long, rootId: Long, callback: (() -> Unit)?) {
    // Any root other than the collection and work roots falls back to the default business type.
    val bizType = when (rootId) {
        PaxFolderType.COLLECTION.id -> "BIZ_TYPE_COLLECTION"
        PaxFolderType.WORK.id -> "BIZ_TYPE_WORK"
        else -> "BIZ_TYPE_DEFAULT"
    }
    PaxDocController.createFolder(name, folderId, null, bizType, { callback?.invoke() })
}
