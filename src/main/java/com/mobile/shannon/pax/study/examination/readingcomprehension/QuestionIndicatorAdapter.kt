/*
 * Binds each QuestionIndicatorInfo to one dot image in a list. The selected item's dot fills its
 * cell, and every other dot is a 12dp square. The image comes from the item's type string and from
 * showAnswer. Because the flag is read only inside convert, callers set it and then refresh the
 * list for a change to appear.
 */
package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.exam.QuestionIndicatorInfo

class QuestionIndicatorAdapter(list: ArrayList<QuestionIndicatorInfo>) :
    BaseQuickAdapter<QuestionIndicatorInfo, BaseViewHolder>(R.layout.item_question_indicator, list) {

    var showAnswer = false

    override fun convert(helper: BaseViewHolder, item: QuestionIndicatorInfo?) {
        if (item == null) return
        val mIv = helper.getView<ImageView>(R.id.mIv)

        // Both branches rewrite the size because rows are recycled. Without this, a view last
        // bound as selected would keep its full size.
        if (item.isSelected) {
            val layoutParams = mIv.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            mIv.layoutParams = layoutParams
        } else {
            val layoutParams = mIv.layoutParams
            layoutParams.width = SizeUtils.dp2px(12F)
            layoutParams.height = SizeUtils.dp2px(12F)
            mIv.layoutParams = layoutParams
        }

        // While answers are hidden, right and wrong both draw black (white in the dark theme), so
        // only finished versus unfinished shows.
        if (!showAnswer) {
            if (item.type == "QUESTION_INDICATOR_UNFINISHED") mIv.setImageResource(R.drawable.ic_dot_gray)
            else mIv.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_dot_white else R.drawable.ic_dot_black)
        } else {
            // A type outside these three cases sets no image, so a recycled view keeps whatever
            // dot it showed last.
            when (item.type) {
                "QUESTION_INDICATOR_UNFINISHED" -> mIv.setImageResource(R.drawable.ic_dot_gray)
                "QUESTION_INDICATOR_RIGHT" -> mIv.setImageResource(R.drawable.ic_dot_right)
                "QUESTION_INDICATOR_ERROR" -> mIv.setImageResource(R.drawable.ic_dot_error)
            }
        }
    }
}
