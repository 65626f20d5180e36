/*
 * Handles clicks on the history screen, choosing the action by the actionId fixed at construction;
 * the clicked view is never read. Id 0 closes the screen, 1 shows a confirmation dialog that
 * carries ReloadAction, and 2 launches ExportCoroutine in the activity's scope. Id 3 opens the
 * level dialog with LevelSelectCallback, and any other id opens the language dialog with
 * HistoryLanguageSelectCallback.
 */
package com.mobile.shannon.pax.study.translationexercise

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class HistoryClickListener(val activity: TranslationExerciseHistoryActivity, val actionId: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        when (actionId)
        {
            0 ->
            {
                activity.finish()
            }

            1 ->
            {
                DialogUtil.showConfirmDialog(
                    activity,
                    activity.getString(R.string.clear_records),
                    activity.getString(R.string.clear_translation_exercise_records_hint),
                    activity.getString(R.string.confirm),
                    null,
                    ReloadAction(activity)
                )
            }

            2 ->
            {
                activity.launch(block = ExportCoroutine(activity))
            }

            3 ->
            {
                TranslationExerciseActivity.showLevelDialog(activity, activity.level, LevelSelectCallback(activity))
            }

            else ->
            {
                TranslationExerciseActivity.showLanguageDialog(activity, activity.language, HistoryLanguageSelectCallback(activity))
            }
        }
    }
}
