/*
 * Passed as the confirm action of the clear dialog, it empties the trash list on screen and shows
 * the empty view before asking the controller to clear the bin.
 */
package com.mobile.shannon.pax.trashbox

import android.view.View
import com.mobile.shannon.pax.controllers.PaxDocController
import kotlinx.coroutines.launch

/**
 * Clear trash.
 */
class ClearTrashAction(private val activity: TrashBoxActivity) : Function0<Unit> {
    override fun invoke() {
        activity.adapter?.run {
            data.clear()
            activity.mEmptyView.visibility = View.VISIBLE
            setNewData(data)
        }
        activity.launch {
            PaxDocController.clearTrashBin(null)
        }
    }
}
