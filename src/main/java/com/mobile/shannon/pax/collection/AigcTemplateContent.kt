/*
 * Loads every document in the dialog's current folder, newest first with no practical limit, and
 * shows them in the folder list. The results drop unknown types, the document being moved and any
 * id in folderIds. The filtered list either builds the adapter once or replaces its data. Tapping
 * a folder pushes the current id and title onto the stacks that the back action pops, then
 * reloads.
 */
package com.mobile.shannon.pax.collection

import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc

suspend fun FolderChooseDialogFragment.queryContent(){
    PaxDocController.queryDocByBizType(folderId = folderId, orderByAsc = false, limit = Int.MAX_VALUE) { docs ->
        // Folder-related
        val temp = arrayListOf<PaxDoc>() // 临时列表: 过滤掉未知类型、当前文档及指定 id 的文档
        docs.forEach {
            // Example: if folderIds contains 7, the entry with paxId 7 is hidden even when it is a
            // folder. When doc is null, only the self-exclusion check is skipped.
            val key = (it.type == PaxFileType.UNKNOWN.requestType) || (doc != null && it.paxId == doc!!.paxId) || (folderIds?.contains(it.paxId) == true)
            if(!key) temp.add(it)
        }
        // refresh config
        swipeRefreshLayout.isRefreshing = false

        // handle folder files
        if (folderAdapter == null) { // 如果适配器为空，初始化，不为空则更新数据集
            folderAdapter = MyFolderListAdapter(temp).apply {
                this.bizType = this@queryContent.bizType
                setOnItemClickListener { _, _, position ->
                    if (!isAdded) return@setOnItemClickListener

                    val folder = data[position]
                    if (folder.type == PaxFileType.FOLDER.requestType) {
                        val titleTv = rootView.findViewById<TextView>(R.id.mTitleTv)
                        folderIdStack.push(folderId)
                        folderNameStack.push(titleTv.text.toString())
                        folderId = folder.paxId
                        titleTv.text = folder.metadata?.title()
                        swipeRefreshLayout.isRefreshing = true
                        reloadFolders()
                    }
                }
            }
            contentList?.adapter = folderAdapter
        } else {
            folderAdapter!!.data.clear()
            folderAdapter!!.data.addAll(temp)
            folderAdapter!!.notifyDataSetChanged()
        }

        // confirm refresh done
        folderAdapter!!.loadMoreComplete()
        if (temp.isEmpty()) {
            folderAdapter!!.loadMoreEnd(true)
        }
    }
}
