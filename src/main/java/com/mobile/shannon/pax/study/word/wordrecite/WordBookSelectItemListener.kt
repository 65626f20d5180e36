/*
 * Handles taps and long presses on rows of a WordBookSelectAdapter inside WordBookSelectActivity.
 * A tap outside edit mode tries to add the tapped word list to the study board: it is refused with
 * a toast if the list is already added or completed, and otherwise an add event is posted, the
 * activity closes and the choice is tracked. A long press on a custom word list opens a
 * modify/remove chooser whose selection goes to DeleteReadMarkContinuation. Rows are always read
 * from the adapter given at construction, not from the adapter argument of the callbacks.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.word.WordListInfo

class WordBookSelectItemListener(
        private val activity: WordBookSelectActivity,
        private val adapter: WordBookSelectAdapter
) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // In edit mode taps do nothing here.
        if (!activity.isEditMode) {
            val wordListId = (this.adapter.data[position] as WordListInfo).id.toString()
            // The "already added" check comes first, so a list that counts as both added and
            // completed shows only the added toast.
            if (StudyController.hasAddedStudyBoardItem(wordListId)) {
                ToastUtil.showToast(activity.getString(R.string.already_added), false)
            } else if (StudyController.hasCompletedStudyBoardItem((this.adapter.data[position] as WordListInfo).id.toString())) {
                ToastUtil.showToast(activity.getString(R.string.already_completed), false)
            } else {
                // The subscriber receives the exercise type "word", the list id as a string, and
                // the action "add".
                org.greenrobot.eventbus.EventBus.getDefault().post(ExerciseListChangeEvent("word", (this.adapter.data[position] as WordListInfo).id.toString(), "add"))
                activity.finish()
                // finish does not stop this method, so tracking still runs after the activity is
                // asked to close and records the list's file name.
                AnalysisTracker.trackEvent(AnalysisCategory.WORD, AnalysisEvent.WORD_TABLE_CHOOSE_CLICK,
                        arrayListOf(((this.adapter.data[position] as WordListInfo).fileName)))
            }
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        // The row is cast as nullable, so a null entry passes null to isCustomWordList, and the
        // let below skips the chooser.
        if (WordListFileController.isCustomWordList((this.adapter.data[position] as WordListInfo?)?.id)) {
            (this.adapter.data[position] as WordListInfo?)?.let { wordListInfo ->
                DiscoverHelper.showOptionChooser(activity,
                        arrayListOf(activity.getString(R.string.modify), activity.getString(R.string.remove)),
                        arrayListOf(R.drawable.ic_edit1, R.drawable.ic_trash_black),
                        activity.getString(R.string.please_select),
                        onSelect = DeleteReadMarkContinuation(activity, wordListInfo))
            }
        }

        // Returning true marks every long press as consumed, including those on lists that are not
        // custom.
        return true
    }
}
