/*
 * Loads every file in the chooser's current folder in one request, with offset 0 and limit
 * Int.MAX_VALUE, and applies the result on the main thread. The adapter is created on the first
 * result, given a ClickHandler and attached to the list. Later calls only replace its data.
 */
package com.mobile.shannon.pax.floatball

import android.view.View
import android.widget.ImageView
import com.mobile.shannon.pax.common.ClickHandler
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.MyFileListAdapter
import com.mobile.shannon.pax.controllers.PaxDocController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 查询当前文件夹下所有文档
 */
suspend fun QueryContentCoroutine(docView: FloatChooseDocView){
    PaxDocController.queryFiles(folderId = docView.currentFolderId, offset = 0, limit = Int.MAX_VALUE, onSuccess = {
        GlobalScope.launch(Dispatchers.Main) {
            docView.refreshLayout.isRefreshing = false
            // On the first call the adapter is null, so this is skipped and the adapter below is
            // built with the list instead.
            docView.adapter?.setNewData(it)
            if (docView.adapter == null) {
                docView.adapter = MyFileListAdapter(it).apply {
                    bizType = "BIZ_TYPE_WORK"
                    setOnItemClickListener(ClickHandler(29, docView, this))
                }
                docView.contentList.adapter = docView.adapter
            }
            docView.adapter!!.loadMoreComplete()
            // Load-more is ended only when the folder is empty; a non-empty result just completes.
            if (it.isEmpty()) {
                docView.adapter!!.loadMoreEnd(true)
            }
            // The back button is hidden at the top folder, which is the same empty-stack case the
            // back listener answers with a toast.
            docView.rootView.findViewById<ImageView>(R.id.mBackBtn).visibility = if (docView.folderIdStack.isEmpty()) View.INVISIBLE else View.VISIBLE
        }
    })
}
