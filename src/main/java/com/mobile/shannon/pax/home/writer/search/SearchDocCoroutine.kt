package com.mobile.shannon.pax.home.writer.search

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.PaxDoc

/**
 * 搜索文档
 * @param searchStr String
 * @param activity WriterHomeSearchActivity
 * @param onSuccess Function1<List<PaxDoc>, Unit>
 */
suspend fun searchDocCoroutine(searchStr: String, activity: WriterHomeSearchActivity, onSuccess: (List<PaxDoc>) -> Unit) {
    // Searches the WORK folder from offset 0 with limit Int.MAX_VALUE, sorted by time_desc.
    // SearchDocCallback keeps only the first three results.
    PaxDocController.queryFiles(
        folderId = PaxFolderType.WORK.id,
        keywords = searchStr,
        offset = 0,
        limit = Int.MAX_VALUE,
        sortBy = "time_desc",
        onSuccess = SearchDocCallback(searchStr, activity, onSuccess)
    )
}
