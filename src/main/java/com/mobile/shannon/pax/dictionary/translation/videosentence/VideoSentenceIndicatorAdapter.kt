/*
 * Draws one indicator per pager page. The item whose layout position equals selectedPosition gets
 * a white background, and the others get the white_32_percent color. The item values are not used
 * beyond the null check.
 */
package com.mobile.shannon.pax.dictionary.translation.videosentence

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class VideoSentenceIndicatorAdapter(list: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_video_sentence_indicator, list) {
    /**
     * Changing this does not redraw by itself. The activity calls notifyDataSetChanged after
     * setting it.
     */
    var selectedPosition = VideoSentenceActivity.DEFAULT_INDEX

    override fun convert(helper: BaseViewHolder, item: Int?) {
        item?.let {
            val mIv = helper.getView<View>(R.id.mIv)
            if (helper.layoutPosition == selectedPosition) {
                mIv.setBackgroundColor(Color.WHITE)
            } else {
                mIv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_32_percent))
            }
        }
    }
}
