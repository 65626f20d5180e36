/*
 * Handles taps on the horizontal listening list. The trailing placeholder tagged "add_frame"
 * forwards the tap to the fragment's add-listening button. Any other entry opens the exam list for
 * its tag and title under "Listening". A long press opens the fragment's exercise actions dialog
 * for the entry.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class ListeningResourceClickListener(
    val fragment: ExerciseFragment, val adapter: ListeningResourceHorizontalAdapter
) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    /**
     * The secondary constructor only swaps the argument order, so both orders build the same
     * listener.
     */
    constructor(
        adapter: ListeningResourceHorizontalAdapter,
        fragment: ExerciseFragment
    ) : this(
        fragment, adapter
    )

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Every entry is cast to ExamTypeEntity, and the placeholder is recognised only by its
        // tag.
        if (((adapter.data[position] as ExamTypeEntity).tag == "add_frame")) {
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAddListeningBtn)
                .performClick()
        } else {
            ExamListActivity.startExamList(
                fragment.requireActivity(),
                (adapter.data[position] as ExamTypeEntity).tag,
                (adapter.data[position] as ExamTypeEntity).title,
                "Listening",
            )
        }
    }

    override fun onItemLongClick(
        baseAdapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ): Boolean {
        // No tag check is made here, so a long press on the placeholder also reaches this dialog.
        fragment.showExerciseActionsDialog(adapter.data[position] as ExamTypeEntity)
        return true
    }
}
