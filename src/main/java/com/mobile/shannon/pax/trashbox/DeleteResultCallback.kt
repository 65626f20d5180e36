/*
 * Called with the delete response, it removes the row at the stored position and notifies the
 * adapter. The empty view shows only once no rows remain; the response itself is not read.
 */
package com.mobile.shannon.pax.trashbox

import com.mobile.shannon.pax.entity.BasicResponse
import app.ui.view.setVisible

/**
 * Remove the item from list when deletion success.
 */
class DeleteResultCallback(private val activity: TrashBoxActivity, private val position: Int) :
    Function1<BasicResponse, Unit> {
    override fun invoke(param: BasicResponse) {
        activity.adapter?.also {
            it.data.removeAt(position)
            it.notifyItemRemoved(position)
            activity.mEmptyView.setVisible(it.data.isEmpty())
        }
    }
}
