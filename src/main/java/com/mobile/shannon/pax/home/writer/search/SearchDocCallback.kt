/*
 * Filters a document query result before it is shown: a result whose search string no longer
 * matches the search box text is dropped. Otherwise at most three documents go to the wrapped
 * callback, and the history list is reloaded.
 */
package com.mobile.shannon.pax.home.writer.search

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.widget.PowerfulEditText

/**
 * 搜索文档回调处理
 * @property activity WriterHomeSearchActivity
 * @property searchStr String
 * @property originCallback Function1<List<PaxDoc>, Unit>
 */
class SearchDocCallback(
    private val searchStr: String,
    private val activity: WriterHomeSearchActivity,
    private val originCallback: (List<PaxDoc>) -> Unit
) : (List<PaxDoc>) -> Unit {
    override fun invoke(result: List<PaxDoc>) {
        val currentSearchStr = activity.findViewById<PowerfulEditText>(R.id.mSearchEt).text.toString()
        // This drops stale replies, so a slow answer for an older query cannot overwrite newer
        // results or refresh history.
        if (searchStr != currentSearchStr) {
            return
        }
        val docResultList = if (result.size > 3) {
            result.subList(0, 3)
        } else {
            result
        }
        originCallback.invoke(docResultList)
        //刷新history
        activity.historyAdapter?.setNewData(WriterHomeSearchHistory.getHistoryList().toList())
    }
}
