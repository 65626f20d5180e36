/*
 * Routes clicks from the folder-choosing dialog's buttons to one of four actions, picked by the
 * kind given at construction: close the dialog, open the create-folder dialog inside the current
 * folder, step back to the parent folder, or show a loading indicator and query the current
 * folder's contents. Going back relies on the fragment's folder id and name stacks being pushed
 * together, so popping both keeps them paired.
 */
package com.mobile.shannon.pax.collection

import android.view.View
import android.widget.TextView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileListBaseFragment
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class ActionClickListener(private val fragment: FolderChooseDialogFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.dismiss()
            }
            1 -> {
                PaxFileListBaseFragment.FolderDialogs.showCreateFolderDialog(
                    fragment.requireActivity(),
                    if (fragment.bizType == "BIZ_TYPE_WORK") PaxFolderType.WORK.id else PaxFolderType.COLLECTION.id,
                    fragment.folderId,
                    fragment.ReloadFoldersAction()
                )
            }
            2 -> {
                if (fragment.folderIdStack.isEmpty()) {
                    ToastUtil.showToast(fragment.getString(R.string.already_in_top_folder), false)
                } else {
                    fragment.folderId = fragment.folderIdStack.pop()
                    fragment.rootView.findViewById<TextView>(R.id.mTitleTv).text = fragment.folderNameStack.pop()
                    fragment.reloadFolders()
                }
            }
            else -> {
                DialogUtil.showLoading(fragment.requireActivity())
                fragment.paxActivity.launch {
                    fragment.queryContent()
                }
            }
        }
    }

}
