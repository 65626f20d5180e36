/*
 * Handles taps and long presses on rows of the ExamAdapter list shown in an ExamFragment. A tap
 * opens ExamListActivity for the row's tag and title, with "English" as the fourth argument. A
 * long press opens a chooser dialog with three labelled, iconed options. The picked index goes to
 * an ExamManageOptionsCallback bound to that row's entry.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.study.examination.ExamListActivity

class AddedExamItemListener(private val fragment: ExamFragment, private val adapter: ExamAdapter) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is read from this listener's own adapter field, not the adapter parameter, so
        // position must index ExamAdapter's data.
        ExamListActivity.startExamList(
            fragment.requireActivity(),
            this.adapter.data[position].tag,
            this.adapter.data[position].title,
            "English"
        )
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val info: ExamTypeEntity? = this.adapter.data[position]
        if (info != null) {
            val activity: FragmentActivity = fragment.requireActivity()
            // Labels and icons are paired by position, so reordering one list means reordering the
            // other and the callback's index branches.
            DiscoverHelper.createTypeChooserDialog(
                activity,
                listOf(
                    fragment.getString(R.string.move_to_front),
                    fragment.getString(R.string.mark_completed),
                    fragment.getString(R.string.remove)
                ),
                listOf(R.drawable.ic_back_to_top_black, R.drawable.ic_check_circle1, R.drawable.ic_trash_black),
                fragment.getString(R.string.please_select),
                p = ExamManageOptionsCallback(fragment, info)
            )
        }
        // Returning true marks the long press as handled.
        return true
    }
}
