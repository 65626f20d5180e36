/*
 * Binds each writing exercise record to a row built from the translation exercise history item
 * layout, putting only the record's title into the row's content text.
 */
package com.mobile.shannon.pax.study.writingexercise

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord

class WritingExerciseHistoryAdapter(dataSet: List<WritingExerciseRecord>)
    : BaseQuickAdapter<WritingExerciseRecord, BaseViewHolder>(
        R.layout.item_translation_exercise_history,
        dataSet
) {
    override fun convert(helper: BaseViewHolder, item: WritingExerciseRecord) {
        helper.setText(R.id.mContentTv, item.title)
    }
}
