/*
 * Coroutine block that loads every matching document under one folder and collects them into a
 * list the caller owns.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.CoroutineScope

class WorkListLambda(private val parentId: Long?, private val tag: String?, private val searchContent: String?,
                     private val orderBy: String?, private val resultList: ArrayList<PaxDoc>) : suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A null parentId falls back to the WORK folder. Page 0 with pageSize Int.MAX_VALUE
        // requests all matches at once.
        return PaxDocController.queryDocs(
            parentId ?: PaxFolderType.WORK.id,
            tag = tag, searchContent = searchContent, page = 0, pageSize = Int.MAX_VALUE, orderBy = orderBy
        ) {
            // Appends without clearing, so items already in the list remain.
            resultList.addAll(it)
        }
    }
}
