/*
 * Runs after sharing is enabled: it fetches the doc by paxId and, on success, records the share
 * URL in metadata and shows it. It then swaps the shared and not-shared containers, skipping any
 * that are null.
 */
package com.mobile.shannon.pax.share

import android.view.View
import android.widget.TextView
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.SharePaxDocResponse
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import app.ui.view.setGone
import app.ui.view.setVisible

class ShareMyDocEnableCoroutine(
    private val paxDoc: PaxDoc,
    private val metadata: PaxFileMetadata?,
    private val shareUrlView: TextView,
    private val shareContainer: View?,
    private val noShareContainer: View?
) {
    suspend fun execute() {
        // Only Result.Success updates anything; other results leave the not-shared views showing.
        when (val response = PaxDocController.fetchDoc(paxDoc.paxId, null)) {
            is Result.Success -> {
                // The cast assumes fetchDoc returns a SharePaxDocResponse; a null url is saved as
                // "" in metadata, while the text view gets the null itself.
                metadata?.setShareStatus(true, (response.data as SharePaxDocResponse).url ?: "")
                shareUrlView.text = (response.data as SharePaxDocResponse).url
                shareContainer?.setVisible(true)
                noShareContainer?.setGone(true)
            }
            else -> {}
        }
    }
}
