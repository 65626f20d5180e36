/*
 * Shows each translation exercise record as a single line of text.
 */
package com.mobile.shannon.pax.study.translationexercise

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord

class TranslationExerciseHistoryAdapter(dataSet: List<TranslationExerciseRecord>) : BaseQuickAdapter<TranslationExerciseRecord, BaseViewHolder>(R.layout.item_translation_exercise_history, dataSet) {

    override fun convert(helper: BaseViewHolder, item: TranslationExerciseRecord) {
        // A record whose language is "en" shows its en field, and any other value, "zh" included,
        // shows zh.
        helper.setText(R.id.mContentTv, if (item.language == "en") item.en else item.zh)
    }
}
