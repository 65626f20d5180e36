/*
 * Fetches a document's content for paxId through PaxDocController.getDelta. On success it
 * repackages the response, plus the local id from request, as a PaxLocalDoc and hands it to the
 * callback.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.GetPaxContentResponse
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QueryPaxLocalDocCoroutine internal constructor(
    private val paxId: Long?,
    private val request: H5LocalPaxDocRequest?,
    private val callback: ((PaxLocalDoc) -> Unit)?,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // paxId must be non-null, or the call throws before any request is made. Only the success
        // path is handled here.
        PaxDocController.getDelta(paxId!!, onSuccess = { response: GetPaxContentResponse ->
            val localId = request?.localId ?: ""
            val pid = paxId
            val parent = response.parent
            val name = response.name
            val content = response.content
            val usn = response.usn
            val create_time = response.create_time
            val updateTime = response.update_time

            val localDoc = PaxLocalDoc(
                localId = localId,
                id = pid,
                parentId = parent,
                name = name,
                content = content,
                usn = usn,
                createTime = create_time,
                updateTime = updateTime
            )

            scope.launch(Dispatchers.IO) {
                // The callback runs on the IO dispatcher through the caller's scope, so it must
                // not touch views directly. With a null callback the built document is dropped.
                callback?.invoke(localDoc)
            }
        })
    }
}
