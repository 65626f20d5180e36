/*
 * Fetches the next page of a tiling set and replaces the shared list in place, then tells the
 * adapter to redraw. The page number and adapter arrive as Ref holders, so the caller sees the
 * incremented page and an adapter assigned later.
 */
package com.mobile.shannon.pax.discover.recommend

import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTilingListItem
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter

import kotlin.jvm.internal.Ref

class TilingListLoader(private val metadata: DiscoverTilingListItem,
                       private val mPageNo: Ref.IntRef,
                       private val list: List<DiscoverItem>,
                       private val tilingAdapter: Ref.ObjectRef<PaxFileMultipleItemAdapter?>) {

    suspend fun load() {
        DiscoverController.discoverInformationFlowBySetId(metadata.id, mPageNo.element) { data ->
            // The page number only advances once a page has been delivered
            mPageNo.element++
            (list as? ArrayList)?.apply {
                clear()
                addAll(data.nodes)
                // The appended marker row is what ChangeGroupFilter detects.
                add(DiscoverItem("change_another_group", null))
            }
            // The adapter may still be null here, in which case no redraw happens.
            tilingAdapter.element?.notifyDataSetChanged()
        }
    }
}
