/*
 * Sends the list's new order once a drag ends. It reads the keys from LearningTargetListActivity's
 * listAdapter and launches SortTargetsCoroutine in the activity's scope, while drag start and move
 * are ignored.
 */
package com.mobile.shannon.pax.study.setting

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import kotlinx.coroutines.launch

internal class ListDragSortListener(
    private val activity: LearningTargetListActivity
) : OnItemDragListener {

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
    override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {}
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val newList = activity.listAdapter?.data?.map { it.key }
        Log.e("pitaya", "LearningTargetListActivity sortLearningTargets:$newList")
        // Null or empty adapter data sends nothing.
        if (!newList.isNullOrEmpty()) {
            activity.launch {
                SortTargetsCoroutine(newList)
            }
        }
    }
}
