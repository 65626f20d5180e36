/*
 * Binds each ExamInfo to a row with its title, content, update time formatted from seconds, and a
 * coloured mistake count.
 */
package com.mobile.shannon.pax.study.examination.mistake

import app.util.getAttrColor as getThemeColor
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.ExamInfo

class MistakeExamAdapter(dataSet: List<ExamInfo>) : BaseQuickAdapter<ExamInfo, BaseViewHolder>(R.layout.item_mistake_exam_list, dataSet) {

    override fun convert(helper: BaseViewHolder, item: ExamInfo?) {
        item?.apply {
            helper.setText(R.id.mTitleTv, title)
            helper.setText(R.id.mContentTv, content)
            // updateTime is in seconds
            helper.setText(R.id.mTimeTv, updateTime?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: "")
            helper.getView<TextView>(R.id.mCountTv).apply {
                // A negative mistakeCount means the count has not been worked out yet. It is
                // filled from the size of mistake_questions, or -1 when that is null, and written
                // back to the item so later binds take the else branch. Zero or -1 counts as
                // empty.
                val isEmpty = if (mistakeCount < 0) {
                    mistakeCount = mistake_questions?.size ?: -1
                    mistakeCount <= 0
                } else {
                    // Light text when there are no mistakes. For example, a count of 3 shows pink.
                    mistakeCount == 0
                }
                setTextColor(if (isEmpty) mContext.getThemeColor(R.attr.mainTextColorLight) else ContextCompat.getColor(mContext, R.color.pitaya_pink))
                // -1 shows "--": null mistake_questions gives -1, light text and "--". A count of
                // 0 shows light "0".
                text = if (mistakeCount < 0) "--" else "$mistakeCount"
            }
        }
    }
}
