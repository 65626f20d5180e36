/*
 * Moves the adapter's selected docs to the trash bin, then dismisses the loading dialog and leaves
 * select mode when the move reports back.
 */
package com.mobile.shannon.pax.file

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.util.dialog.DialogUtil

suspend fun patchDeleteContinuation(fragment: PaxFileListBaseFragment) {
    val checked = fragment.adapter?.selectedIds ?: emptyList()
    // Any fragment that isn't a MyWorkFragment is treated as a collection list.
    val bizType = if (fragment is MyWorkFragment) "BIZ_TYPE_WORK" else "BIZ_TYPE_COLLECTION"
    PaxDocController.moveToTrashBinById(checked, bizType, { _ ->
        DialogUtil.dismissLoading()
        fragment.exitSelectMode()
    })
}
