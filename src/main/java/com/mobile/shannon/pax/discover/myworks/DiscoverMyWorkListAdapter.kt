/*
 * Binds each document's DeltaFile metadata into a fixed-ratio card, sizing the root view from a
 * shared item width and filling in its title and text.
 */
package com.mobile.shannon.pax.discover.myworks

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc

class DiscoverMyWorkListAdapter protected constructor() : BaseQuickAdapter<PaxDoc, BaseViewHolder>(0) {

    override fun convert(helper: BaseViewHolder, item: PaxDoc?) {
        // Items that are null or carry other metadata are left unbound.
        val sampleItem = item?.metadata as? DeltaFile ?: return
        val sampleRoot = helper.getView<ViewGroup>(R.id.mRootContainer)
        sampleRoot.layoutParams = sampleRoot.layoutParams.also {
            val sampleWidth = BottomSheetUtils.getItemWidth()
            it.width = sampleWidth
            // Height is 1.41 times the width, e.g. a width of 200 gives 282.
            it.height = (sampleWidth * 1.41).toInt()
        }
        helper.setText(R.id.mSampleTitleTv, sampleItem.title())
        // A null text is shown as empty.
        helper.setText(R.id.mSampleContentTv, sampleItem.text ?: "")
    }
}
