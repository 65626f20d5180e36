/*
 * Invoked as a function, it sends one read-history entry's id to DiscoverController.reportBatch in
 * a coroutine on the fragment, then toasts success and reloads the list.
 */
package com.mobile.shannon.pax.user.userpage

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import kotlinx.coroutines.launch

internal class UserReadHistoryDeleteLauncher(
    private val fragment: UserReadHistoryFragment,
    private val realList: List<DiscoverItem>,
    private val i: Int
) : () -> Unit {
    override fun invoke() {
        fragment.launch {
            // realList[i] is read when the coroutine runs, so i must still be a valid index of
            // realList at that point.
            val id = realList[i].id
            val list = arrayListOf(id)
            DiscoverController.reportBatch(list) {
                ToastUtil.showToast(fragment.getString(R.string.delete_success), false)
                fragment.refreshData()
            }
        }
    }
}
