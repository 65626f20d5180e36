/*
 * Handles taps on reading-history items. A tap opens the item's content, and a long press asks
 * whether to delete that history entry. Both use the position as an index into the list passed in,
 * so that list must be in the same order as the adapter's rows.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 列表项触发的监听器
 *
 */
class ReadHistoryItemListener(val fragment: UserReadHistoryFragment, val list: ArrayList<DiscoverItem>) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * 打开该条记录对应的内容
     *
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the content from the metadata of the item at the tapped position.
        fragment.requireActivity().openReadFile(list[position].metadata)
    }

    /**
     * 弹出删除此条历史的确认框
     *
     */
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // The deletion itself runs only when the user confirms, through
        // UserReadHistoryDeleteLauncher, which gets the same list and position.
        DialogUtil.showConfirmDialog(
            context = fragment.requireContext(),
            title = fragment.getString(R.string.delete),
            message = fragment.getString(R.string.confirm_delete_this_history),
            positive = fragment.getString(R.string.confirm),
            onConfirm = UserReadHistoryDeleteLauncher(fragment, list, position)
        )
        // Returning true marks the long press as handled.
        return true
    }
}
