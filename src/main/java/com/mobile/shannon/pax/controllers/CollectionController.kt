package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.PaxDoc

/**
 * The saved items of the user's page: the books on the shelf (the collection folder) and the
 * documents of one folder.
 */
object CollectionController {

    /** The newest shelf books first, at most [limit]; a failed request gives an empty list. */
    suspend fun getBookShelfInSort(limit: Int): List<Book> =
        getMyDocList(PaxFolderType.COLLECTION.id, 0, limit).mapNotNull { it.metadata as? Book }

    suspend fun getMyDocList(folderId: Long, page: Int, pageSize: Int): List<PaxDoc> {
        val result = PaxDocController.queryDocs(folderId, page = page, pageSize = pageSize, orderBy = "time_desc", callback = null)
        return if (result is Result.Success) result.data else emptyList()
    }
}
