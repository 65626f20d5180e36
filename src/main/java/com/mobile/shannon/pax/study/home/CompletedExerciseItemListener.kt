/*
 * Sends both taps and long presses on a completed-exercise row to WordFragment.showRecoverDialog,
 * so the two gestures act the same.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter

class CompletedExerciseItemListener(private val fragment: WordFragment, private val adapter: CompletedExerciseAdapter) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws ClassCastException if the row is not a StudyBoardItem.
        fragment.showRecoverDialog(this.adapter.data[position] as StudyBoardItem)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        fragment.showRecoverDialog(this.adapter.data[position] as StudyBoardItem)
        // Returning true marks the long press as handled.
        return true
    }

}
