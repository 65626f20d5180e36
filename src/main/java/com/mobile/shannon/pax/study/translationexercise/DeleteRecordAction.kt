/*
 * Within the history activity's coroutine scope, calls StudyController.fetchTranslationExerciseTag
 * with the id and language of the record at the given adapter position. On completion it shows a
 * success toast and reloads the history list through initData.
 */
package com.mobile.shannon.pax.study.translationexercise

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import kotlinx.coroutines.launch

class DeleteRecordAction(
    private val activity: TranslationExerciseHistoryActivity,
    private val adapter: TranslationExerciseHistoryAdapter,
    private val index: Int
) : () -> Unit
{
    override fun invoke()
    {
        activity.launch {

            // The index is fixed at construction but read only when the coroutine runs, so
            // adapter.data must still hold a TranslationExerciseRecord there, or the cast throws.
            StudyController.fetchTranslationExerciseTag(
                (adapter.data[index] as TranslationExerciseRecord).id,
                (adapter.data[index] as TranslationExerciseRecord).language
            ) {

                ToastUtil.showToast(activity.getString(R.string.action_success), false)
                activity.initData()
            }
        }
    }
}
