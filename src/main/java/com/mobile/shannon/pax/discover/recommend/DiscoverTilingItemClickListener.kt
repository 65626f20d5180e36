/*
 * Turns item clicks in a tiling group list into a call to
 * DiscoverMultipleItemAdapter.onTilingGroupClick. The call passes the captured adapters, tiling
 * item, shared reference holders and document list along with the tapped position.
 */
package com.mobile.shannon.pax.discover.recommend

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTilingListItem
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import kotlin.jvm.internal.Ref

/**
 * helper and selectedIndex are Ref holders, so onTilingGroupClick can read and change values
 * shared with the code that created this listener across repeated clicks.
 */
class DiscoverTilingItemClickListener(
    private val fileAdapter: PaxFileMultipleItemAdapter,
    private val discoverAdapter: DiscoverMultipleItemAdapter,
    private val tilingItem: DiscoverTilingListItem,
    private val helper: Ref.IntRef,
    private val counter: List<PaxDoc>,
    private val selectedIndex: Ref.ObjectRef<Any?>
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        DiscoverMultipleItemAdapter.onTilingGroupClick(
            this.fileAdapter,
            discoverAdapter,
            this.tilingItem,
            helper,
            counter,
            selectedIndex,
            position
        )
    }
}
