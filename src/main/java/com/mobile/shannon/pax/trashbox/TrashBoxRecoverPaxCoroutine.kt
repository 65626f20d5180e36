/*
 * Asks the server to recover one trashed document by its paxId, then removes that row at the given
 * position and shows the empty view once none remain.
 */
package com.mobile.shannon.pax.trashbox

import app.ui.view.setVisible
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc

internal suspend fun TrashBoxActivity.recoverPax(paxDoc: PaxDoc, position: Int) {
    paxDoc.apply {
        PaxDocController.recoverFilesCoroutine(arrayListOf(paxId)) {
            adapter?.run {
                data.removeAt(position)
                notifyItemRemoved(position)
                this@recoverPax.mEmptyView.setVisible(data.isEmpty())
            }
        }
    }
}
