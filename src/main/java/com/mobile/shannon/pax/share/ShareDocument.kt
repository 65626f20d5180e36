package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.SharePaxDocResponse
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.launch

/**
 * Shares a document of the user's space through its link: the server opens sharing for it, the
 * link is kept in its metadata and offered in the share sheet as a private share.
 */
fun shareDocument(activity: PaxBaseActivity, paxDoc: PaxDoc) {
    val metadata = paxDoc.metadata
    activity.launch {
        PaxDocController.fetchDoc(paxDoc.paxId) { response ->
            val url = (response as SharePaxDocResponse).url
            if (!url.isNullOrBlank()) {
                metadata?.setShareStatus(true, url)
                shareLink(activity, url, metadata?.title() ?: "", "Read Faster, Write Smarter", paxDoc.type ?: "", paxDoc.paxId.toString(), true)
            }
        }
    }
}
