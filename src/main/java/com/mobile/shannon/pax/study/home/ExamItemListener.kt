/*
 * Both a tap and a long press on a completed-exercise row open the recover dialog for that row's
 * StudyBoardItem. The item is read from the adapter given at construction, not from the adapter
 * the callback passes in.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter

class ExamItemListener(val fragment: ExamFragment, val adapter: CompletedExerciseAdapter) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        fragment.showRecoverDialog(this.adapter.data[position] as StudyBoardItem)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        fragment.showRecoverDialog(this.adapter.data[position] as StudyBoardItem)
        // Returning true marks the long press as consumed.
        return true
    }
}
