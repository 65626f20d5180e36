/*
 * Handles taps on document cards in a discover section's horizontal file list. A tap either goes
 * to the discover adapter's collection handler, or opens the tapped document and logs a collection
 * click event.
 */
package com.mobile.shannon.pax.discover.recommend

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.read.openDoc

/**
 * kind selects the branch. 0 passes the tap to onMyCollectionItemClick, and any other value opens
 * the document here. MyCollectionResultHandler builds this listener with 1.
 */
class DiscoverFileItemClickListener(
    private val discoverAdapter: DiscoverMultipleItemAdapter,
    private val fileAdapter: PaxFileMultipleItemAdapter,
    private val kind: Int
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> DiscoverMultipleItemAdapter.onMyCollectionItemClick(
                discoverAdapter,
                fileAdapter,
                position
            )
            else -> {
                val context = DiscoverMultipleItemAdapter.contextOf(discoverAdapter)
                // The item at position is cast to PaxDoc, so the file adapter's data must hold a
                // PaxDoc at that index.
                context.openDoc(fileAdapter.data.get(position) as PaxDoc)
                // The event carries three strings in order: the paxId, the metadata title (or an
                // empty string when metadata is null), and the zero-based position. A tap on the
                // third card sends "2".
                val queryParams = listOf(
                    (fileAdapter.data.get(position) as PaxDoc).paxId.toString(),
                    (fileAdapter.data.get(position) as PaxDoc).metadata?.title()
                        ?: "",
                    position.toString()
                )
                AnalysisTracker.logEvent(
                    AnalysisCategory.DISCOVER,
                    AnalysisEvent.DISCOVER_MY_COLLECTION_LIST_ITEM_CLICK,
                    queryParams
                )
                Unit
            }
        }
    }
}
