/*
 * Handles each click on the search screen's buttons and footer, branching on the actionId fixed at
 * construction. Id 0 closes the screen. Id 1 closes it when the query is blank and otherwise
 * empties the field. Id 2 asks before clearing history. Any other id completes a search: it saves
 * the activity's searchKeyword to WriterHomeSearchHistory, refreshes the history list, posts the
 * query and a page-select event over EventBus, then closes.
 */
package com.mobile.shannon.pax.home.writer.search

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.MainPageSelectEvent
import com.mobile.shannon.pax.entity.event.MyDocSearchEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import org.greenrobot.eventbus.EventBus

class WriterHomeSearchClickListener(private val activity: WriterHomeSearchActivity, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (actionId) {
            0 -> activity.finish()
            1 -> {
                if (activity.findViewCached<PowerfulEditText>(R.id.mSearchEt)!!.text.toString().isBlank()) {
                    activity.finish()
                } else {
                    activity.findViewCached<PowerfulEditText>(R.id.mSearchEt)!!.setText("")
                }
            }
            2 -> {
                // The confirmation dialog appears only when there is history to delete; a null
                // adapter counts as empty.
                if (!activity.historyAdapter?.data.isNullOrEmpty()) {
                    DialogUtil.showConfirmDialogDefaults(activity,
                        activity.getString(R.string.delete),
                        activity.getString(R.string.delete_history_hint),
                        activity.getString(R.string.delete),
                        null,
                        // 点击确定
                        WriterHomeSearchActivity.ClearHistoryAction(activity)
                    )
                }
            }
            else -> {
                val history = WriterHomeSearchHistory
                history.addHistory(activity.searchKeyword)
                activity.historyAdapter?.setNewData(history.getHistoryList().toMutableList())
                EventBus.getDefault().post(MyDocSearchEvent(activity.searchKeyword))
                EventBus.getDefault().post(MainPageSelectEvent("my_works"))
                activity.finish()
            }
        }
    }
}
