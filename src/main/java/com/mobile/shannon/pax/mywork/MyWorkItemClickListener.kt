/*
 * Routes taps and long presses on work list items to the fragment. A tap in select mode toggles
 * the document's selection, passing whether it is locked; outside select mode it opens the
 * document, asking for a password first when locked. A long press opens the item menu unless
 * select mode is on.
 */
package com.mobile.shannon.pax.mywork

import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil

class MyWorkItemClickListener(private val adapter: PaxFileMultipleItemAdapter, private val fragment: MyWorkFragment) : BaseQuickAdapter.OnItemClickListener ,
    BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Same listener with the arguments in the other order.
     */
    constructor(fragment: MyWorkFragment, adapter: PaxFileMultipleItemAdapter) : this(adapter, fragment)

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Log.e("MyWorkFragment", "onItemClick:$position")
        // If the position doesn't hold a PaxDoc or is out of range, the list is rebuilt from local
        // docs using the fragment's folder, sort, tag and keyword, and the tap is dropped.
        val doc = try {
            adapter.data[position] as PaxDoc
        } catch (e: Throwable) {
            adapter.setNewData(PaxDocController.filterLocalDocs(parent = fragment.getWorkFolder().id,
                sortType = fragment.sortType,
                tag = fragment.selectedTag,
                keyword = fragment.keyword)
            )
            return
        }
        if (fragment.isSelectMode()) {
            if (adapter.lockChecker(doc)) {
                fragment.toggleSelection(doc.paxId, true)
            } else {
                fragment.toggleSelection(doc.paxId, false)
            }
        } else {
            val metadata = doc.metadata
            // Only documents whose metadata is PaxLockable are opened; a tap on any other is
            // ignored.
            if (metadata is PaxLockable) {
                if (adapter.lockChecker(doc)) {
                    DialogUtil.showDocPasswordVerifyDialog(fragment.activity, false, MyWorkFragment.OpenDocAction(fragment, doc))
                } else {
                    fragment.openDoc(doc, false)
                }
            }
        }
    }

    override fun onItemLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (!fragment.isSelectMode()) {
            val paxDoc = adapter.data[position] as PaxDoc
            fragment.showItemMenu(paxDoc)
        }
        // True marks the long press as handled even in select mode, where nothing is done.
        return true
    }
}
