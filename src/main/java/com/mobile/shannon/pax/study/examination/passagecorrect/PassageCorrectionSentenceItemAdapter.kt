/*
 * Binds each accepted correction string to a word-clickable text row. These rows form the nested
 * list that a passage part shows once answers are visible. Word lookups are tagged with the exam's
 * id and title, and the font follows the reader settings, matching the parent rows.
 */
package com.mobile.shannon.pax.study.examination.passagecorrect

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class PassageCorrectionSentenceItemAdapter(dataSet: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_passage_correction_sentence_list, dataSet) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Null or empty entries clear the row's text and return.
        if (item.isNullOrEmpty()) {
            // 处理空数据
            helper.getView<GetWordTextView>(R.id.mRightContentTv).text = ""
            return
        }

        val contentTv = helper.getView<GetWordTextView>(R.id.mRightContentTv)
        contentTv.text = item

        // 设置单词点击监听器
        WordTranslationDialogHelper.setupWordClickListeners(contentTv, mContext as? PaxBaseActivity, extras = Bundle().apply {
            putString("readId", (mContext as? ExamBaseActivity)?.examId)
            putString("readTitle", (mContext as? ExamBaseActivity)?.examTitle)
            putString("readType", "exam")
        })
        // Applying the reader font on each bind keeps nested rows the same size as the passage
        // text above them.
        contentTv.typeface = ReadFontUtils.createTypeface(null)
        contentTv.textSize = ReadFontUtils.readFontSize.toFloat()
    }
}
