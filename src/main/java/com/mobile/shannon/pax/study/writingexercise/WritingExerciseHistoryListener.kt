/*
 * Serves the history activity as both the list's item-click listener and its swipe-refresh
 * listener. A tapped record is passed to WritingExerciseActivity, and a pull-to-refresh reruns
 * initData.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import java.io.Serializable

class WritingExerciseHistoryListener(private val activity: WritingExerciseHistoryActivity) : BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.apply {
            // The record is taken from the activity's own adapter, not the one passed in.
            startActivity(Intent(this, WritingExerciseActivity::class.java).apply {
                // The cast throws ClassCastException if the row at this position is not
                // Serializable.
                putExtra("writing_exercise_record", adapter!!.data[position] as Serializable)
            })
        }
    }

    override fun onRefresh() {
        activity.apply {
            initData()
        }
    }
}
