/*
 * Binds each non-null Video to a recommendation card showing its thumbnail and its title in the
 * reader's regular font. When columnCount is positive, every card gets a fixed width so that about
 * 2.2 cards fit across the screen.
 */
package com.mobile.shannon.pax.media.videoplay.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import java.util.ArrayList

class VideoHorizontalRecommendAdapter(list: ArrayList<Video?>?) :
    BaseQuickAdapter<Video?, BaseViewHolder>(R.layout.item_video_recommend, list) {

    /**
     * Only whether this is above zero matters: any positive value turns on the fixed card width,
     * and its exact size is never read.
     */
    var columnCount = 0

    override fun convert(helper: BaseViewHolder, item: Video?) {
        // A null item is skipped, so a recycled holder keeps whatever the previous binding put in
        // it.
        if (item != null) {
            val mContainer = helper.getView<ViewGroup>(R.id.mContainer)
            if (columnCount > 0) {
                // Width is ScreenUtils.getAppScreenWidth() divided by 2.2, truncated; for example 1080 gives 490.
                mContainer.layoutParams.width = (ScreenUtils.getAppScreenWidth() / 2.2f).toInt()
                // Assigning the params object back to the view makes it take the changed width,
                // which editing the field alone does not.
                mContainer.layoutParams = mContainer.layoutParams
            }

            val mIv = helper.getView<ImageView>(R.id.mIv)
            val thumbnailUrl = item.thumbnailUrl
            showAndLoadImage(mIv, R.drawable.ic_image_placeholder, thumbnailUrl)

            val mTv = helper.getView<TextView>(R.id.mTv)
            ReadFontUtils.applyRegularFont(mTv)
            mTv.text = item.title
        }
    }
}
