/*
 * Suspend extension that, once the polish-result callback fires, ignores its payload, returns
 * paging to page one and shows an empty list.
 */
package com.mobile.shannon.pax.study.writingpolish

import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.entity.BasicResponse
import app.ui.view.setVisible

suspend fun WritingPolishHistoryActivity.ClearHistoryCoroutine(){
    AlgoApiRepository.requestPolishResult { _ ->
        pageNumber = 1
        adapter?.setNewData(arrayListOf())
        emptyView.setVisible(true)
    }
}
