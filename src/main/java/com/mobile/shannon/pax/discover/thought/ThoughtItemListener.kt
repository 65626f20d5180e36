/*
 * Routes taps and long presses on thought-list rows: a tap opens the mark's detail screen, and a
 * long press shows the mark menu to its author only. Rows come from the constructor's adapter, not
 * from the adapter argument the callbacks receive.
 */
package com.mobile.shannon.pax.discover.thought

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.read.showReadMarkMenu

internal class ThoughtItemListener(private val fragment: DiscoverThoughtFragment, private val adapter: DiscoverThoughtAdapter) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        ReadMarkDetailActivity.start(fragment.requireActivity(), (this@ThoughtItemListener.adapter.data[i] as ReadMark).markId, null)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int): Boolean {
        // Only the author of the thought gets the menu
        if ((this@ThoughtItemListener.adapter.data[i] as ReadMark).uid == UserController.getUserId()) {
            fragment.requireContext().showReadMarkMenu(this@ThoughtItemListener.adapter.data[i] as ReadMark)
        }
        // True is returned even when no menu is shown, so every long press is reported as handled.
        return true
    }
}
