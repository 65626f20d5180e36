/*
 * Handles taps and long presses on a user's thought rows. A tap opens the mark's detail screen. A
 * long press opens the mark menu, but only for the thought's author.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.read.showReadMarkMenu

class UserThoughtsItemListener(
    private val adapter: UserThoughtsAdapter,
    private val fragment: UserThoughtsFragment
) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * The swapped argument order lets callers pass the two in either order, and both orders set
     * the same fields.
     */
    constructor(fragment: UserThoughtsFragment, adapter: UserThoughtsAdapter) : this(adapter, fragment)

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ReadMarkDetailActivity.start(fragment.requireActivity(), adapter.data[position].markId, null)
    }

    override fun onItemLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // Only the author of the thought gets the menu
        if (adapter.data[position].uid == UserController.getUserId()) {
            fragment.requireContext().showReadMarkMenu(adapter.data[position])
        }
        // Returns true even when no menu is shown, so every long press is consumed.
        return true
    }
}
