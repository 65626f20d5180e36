/*
 * Handles clicks on a file list's action controls according to an integer action code: 0 leaves
 * select mode, 1 runs the delete flow, 2 runs the collection flow, and any other code moves up one
 * folder. The delete and collection flows first require a non-empty selection. If the adapter also
 * reports tracked ids, the password dialog opens with the matching action object. Otherwise the
 * fragment's own dialog opens directly.
 */
package com.mobile.shannon.pax.file

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class PaxFileActionListener(val fragment: PaxFileListBaseFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.exitSelectMode()
            1 -> {
                // A missing adapter counts as an empty selection, so the toast is shown and no
                // dialog opens.
                val checked = fragment.adapter?.selectedIds ?: emptyList()
                if (checked.isNullOrEmpty()) {
                    ToastUtil.showToast(fragment.getString(R.string.please_select_files_first), false)
                } else {
                    val tracked = fragment.adapter?.trackedIds ?: emptyList()
                        if (!tracked.isNullOrEmpty()) {
                            DialogUtil.showDocPasswordVerifyDialog(fragment.activity, false, DeleteAction(fragment))
                        } else {
                            fragment.showDeleteDialog()
                        }
                    }
            }
            2 -> {
                val checked = fragment.adapter?.selectedIds ?: emptyList()
                if (checked.isNullOrEmpty()) {
                    ToastUtil.showToast(fragment.getString(R.string.please_select_files_first), false)
                } else {
                        val tracked = fragment.adapter?.trackedIds ?: emptyList()
                        if (!tracked.isNullOrEmpty()) {
                            DialogUtil.showDocPasswordVerifyDialog(fragment.activity, false, CollectionAction(fragment))
                        } else {
                            fragment.showCollectionDialog()
                        }
                    }
            }
            else -> {
                // With an empty path stack the path is reset instead of popped; either way the
                // list is refreshed afterward.
                if (fragment.getPathDeque().isEmpty()) {
                    fragment.resetPath()
                } else {
                    fragment.getPathDeque().pop()
                }
                fragment.refresh()
            }
        }
    }
}
