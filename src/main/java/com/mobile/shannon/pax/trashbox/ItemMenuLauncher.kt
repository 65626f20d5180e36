/*
 * Opens the item menu for a PaxDoc, finding its row with indexOf on the adapter data, which yields
 * -1 when the doc is absent.
 */
package com.mobile.shannon.pax.trashbox

import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter

/**
 * Show item menu.
 */
class ItemMenuLauncher(private val activity: TrashBoxActivity, private val adapter: PaxFileMultipleItemAdapter) : Function1<PaxDoc, Unit> {
    override fun invoke(paxDoc: PaxDoc) {
        activity.showItemMenu(adapter.data.indexOf(paxDoc), paxDoc)
    }
}
