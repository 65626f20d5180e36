package com.mobile.shannon.pax.discover.sample

import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Sample

/**
 * Width is ScreenUtils.getAppScreenWidth() divided by 2.3 and height is 1.41 times the width. For example, ScreenUtils.getAppScreenWidth() of 920
 * gives a width of 400 and a height of 564.
 */
class SampleListAdapter(list: MutableList<Sample>?) : BaseQuickAdapter<Sample, BaseViewHolder>(R.layout.item_discover_samples_list, list) {
    override fun convert(helper: BaseViewHolder, item: Sample?) {
        val mRootContainer = helper.getView<ViewGroup>(R.id.mRootContainer)

        if (item != null) {
            val layoutParams = mRootContainer.layoutParams
            val itemWidth = (ScreenUtils.getAppScreenWidth() / 2.3F).toInt()
            layoutParams.width = itemWidth
            layoutParams.height = (itemWidth * 1.41).toInt()
            mRootContainer.layoutParams = layoutParams

            helper.setText(R.id.mSampleTitleTv, item.title)
            helper.setText(R.id.mSampleContentTv, item.content)
        }
    }
}
