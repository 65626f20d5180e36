/*
 * Sends both taps and long presses on completed-exercise rows to the fragment's recover dialog.
 * The row is read from the adapter given at construction, not from the adapter passed to the
 * callback.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter

class CompletedExerciseClickListener(
    val fragment: ExerciseFragment, val adapter: CompletedExerciseAdapter
) : BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // The cast assumes every entry in the adapter's data is a StudyBoardItem; any other type
        // throws ClassCastException.
        fragment.showRecoverDialog(adapter.data[position] as StudyBoardItem)
    }

    override fun onItemLongClick(
        baseAdapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ): Boolean {
        fragment.showRecoverDialog(adapter.data[position] as StudyBoardItem)
        // Returning true marks the long press as consumed, so no plain click follows from it.
        return true
    }
}
