/*
 * Loads one page of generation history into the activity's history list. It keeps paging state on
 * the activity: the page number, a cursor, the total count and a loading flag.
 */
package com.mobile.shannon.pax.aigc

import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.entity.algo.GenerateHistoryResponse
import com.mobile.shannon.pax.entity.algo.NlpResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.generateHistory(activity: AIGenerateActivity) {
    if (activity.historyPage == 1) {
        activity.updateEmptyView("load")
    }

    // A null template key is sent as an empty string. Everything below runs inside the response
    // callback.
    AlgoApiRepository.requestTranslation(activity.historyPage, activity.getTemplateKey().orEmpty()) { response -> val it = response as GenerateHistoryResponse
        activity.historyTotal = it.total
        // The cursor advances by history entries, not by displayed rows: two entries holding three
        // texts each add 2 here but 6 rows below.
        activity.historyCursor += it.histories?.size ?: 0

        // An empty or missing first page clears the adapter.
        if (it.histories.isNullOrEmpty() && activity.historyPage == 1) {
            activity.historyAdapter?.setNewData(arrayListOf())
        }

        // Every text of an entry becomes its own row, and each row reuses the entry's timestamp.
        val datas = arrayListOf<NlpResult>().apply {
            it.histories?.forEach { item ->
                item.text?.forEach { subItem ->
                    add(NlpResult(subItem, item.timestamp))
                }
            }
        }

        if (activity.historyPage == 1) {
            activity.historyAdapter?.setNewData(datas)
        } else {
            activity.historyAdapter?.addData(datas)
        }

        activity.historyAdapter?.loadMoreComplete()
        // The cursor is compared with the server total, so paging stops once all entries are
        // counted.
        if (activity.historyCursor >= activity.historyTotal) {
            activity.historyAdapter?.loadMoreEnd()
        }
        activity.historyPage++
        activity.historyLoading = false

        // Clear the empty view state a moment after the page has been shown
        launch(Dispatchers.Main) {
            // The delayed reset runs in the receiver scope, so it is dropped if that scope is
            // cancelled first.
            delay(1000L)
            activity.updateEmptyView(null)
        }
    }
}
