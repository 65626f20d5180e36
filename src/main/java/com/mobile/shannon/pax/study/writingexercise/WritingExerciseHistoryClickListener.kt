/*
 * Handles clicks on the writing-exercise history screen, choosing what to do from the actionId
 * fixed at construction, with 0 closing the activity.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class WritingExerciseHistoryClickListener(private val activity: WritingExerciseHistoryActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.apply {
            when (actionId) {
                0 -> finish()

                // Action 1 shows a clear-records confirmation dialog and hands it a RefreshAction
                // bound to this activity.
                1 -> DialogUtil.showConfirmDialog(this, getString(R.string.clear_records), getString(R.string.clear_translation_exercise_records_hint),
                        getString(R.string.confirm), null, WritingExerciseHistoryActivity.RefreshAction(this))

                else -> WritingExerciseActivity.TagHelper.showTagPicker(this, filterKey, WritingExerciseHistoryActivity.TagSelectedCallback(this))
            }
        }
    }
}
