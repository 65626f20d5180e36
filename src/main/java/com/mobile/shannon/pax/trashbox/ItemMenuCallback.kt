/*
 * Handles the choice made in the item menu. Index 0 recovers the doc through the activity in a
 * coroutine. Index 1 opens a confirm dialog whose DeleteConfirmAction deletes the doc permanently.
 */
package com.mobile.shannon.pax.trashbox

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/**
 * The callback of item menu.
 */
class ItemMenuCallback(private val itemPosition: Int, private val paxDoc: PaxDoc, private val activity: TrashBoxActivity) :
    Function2<Int, String, Unit> {
    override fun invoke(which: Int, itemText: String) {
        // These indexes follow the label order in showItemMenu, recover then delete permanently;
        // any other index does nothing.
        when (which) {
            0 -> {
                activity.launch { activity.recoverPax(paxDoc, itemPosition) }
            }
            1 -> {
                DialogUtil.showConfirmDialog(
                    activity,
                    activity.getString(R.string.delete_permanently),
                    activity.getString(R.string.delete_permanently_hint),
                    activity.getString(R.string.delete),
                    onConfirm = DeleteConfirmAction(itemPosition, paxDoc, activity)
                )
            }
        }
    }
}
