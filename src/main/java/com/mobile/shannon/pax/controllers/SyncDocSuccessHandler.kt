/*
 * Success callback for a document delta sync: copies the server response onto the local document,
 * removes it from PaxDocController's syncingDocs and runs onSuccess on the IO dispatcher in the
 * given scope.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.GetPaxContentResponse
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyncDocSuccessHandler(private val localDoc: PaxLocalDoc, private val scope: CoroutineScope, private val onSuccess: (PaxLocalDoc) -> Unit) : Function1<GetPaxContentResponse, Unit> {

    override fun invoke(resp: GetPaxContentResponse) {
        // Take over the server's version of the document
        localDoc.parentId = resp.parent
        localDoc.name = resp.name
        localDoc.content = resp.content
        localDoc.usn = resp.usn
        localDoc.createTime = resp.create_time
        localDoc.updateTime = resp.update_time
        // Matches by id, so every entry for this document is removed, and this happens before
        // onSuccess is launched.
        PaxDocController.syncingDocs.removeAll { it.id == localDoc.id }
        scope.launch(Dispatchers.IO) {
            onSuccess(localDoc)
        }
    }
}
