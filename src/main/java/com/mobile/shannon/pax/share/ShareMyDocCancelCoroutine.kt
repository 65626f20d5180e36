package com.mobile.shannon.pax.share

import android.view.View
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.disableShare
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import app.ui.view.setGone
import app.ui.view.setVisible

class ShareMyDocCancelCoroutine(
    private val paxDoc: PaxDoc,
    private val metadata: PaxFileMetadata?,
    private val shareContainer: View,
    private val noShareContainer: View
) {
    /**
     * Metadata and both containers change only on Result.Success; any other result leaves the
     * shared views as they were. This touches views, so it must run on the main thread.
     */
    suspend fun execute() {
        when (PaxDocController.safeApiCall(true) { disableShare(paxDoc.paxId) }) {
            is Result.Success<*> -> {
                metadata?.setShareStatus(false, "")
                shareContainer.setGone(true)
                noShareContainer.setVisible(true)
            }
            else -> {}
        }
    }
}
