/*
 * Serves the history list as both pull-to-refresh listener, which reloads through initData, and
 * item click listener, which opens TranslationExerciseActivity for the tapped record.
 */
package com.mobile.shannon.pax.study.translationexercise

import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import java.io.Serializable

class HistoryItemListener(val activity: TranslationExerciseHistoryActivity) :
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener
{
    override fun onRefresh()
    {
        activity.initData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    {
        val intent = Intent(activity, TranslationExerciseActivity::class.java)
        // The record comes from activity.adapter, not the callback's adapter parameter, so that
        // property must be non-null and its item Serializable, or this line throws.
        intent.putExtra("translation_exercise_record", activity.adapter!!.data[position] as Serializable)
        activity.startActivity(intent)
    }
}
