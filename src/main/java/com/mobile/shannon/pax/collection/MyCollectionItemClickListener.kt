/*
 * Handles taps and long presses on the collection list. Both use position to index the adapter
 * given to the constructor, not the callback's adapter argument. In select mode a tap toggles that
 * item's selection, and a long press does nothing but is still consumed. Outside select mode a tap
 * enters a folder in place or opens any other doc, and a long press shows the doc menu.
 */
package com.mobile.shannon.pax.collection

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.read.openDoc

class MyCollectionItemClickListener(val fragment: MyCollectionFragment, val adapter: PaxFileMultipleItemAdapter) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (fragment.isSelectMode()) {
            fragment.toggleSelection(this.adapter.data[position].paxId, false)
        } else {
            val activity = fragment.requireActivity()
            val doc = this.adapter.data[position]
            if (doc.type == PaxFileType.FOLDER.requestType) {
                // Folder opened in this Fragment
                fragment.enterDoc(doc)
            } else {
                activity.openDoc(doc)
            }
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (!fragment.isSelectMode()) fragment.showDocMenu(this.adapter.data[position], fragment.menuType)
        return true
    }
}
