/*
 * Removes a paper check result row from its adapter at one below the holder's layout position,
 * ignoring any failure, then launches a coroutine if the adapter's context is a coroutine scope.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemoveItemAction(private val adapter: PaperCheckResultListAdapter, private val helper: BaseViewHolder, private val item: PaperCheckResult) : () -> Unit {

    override fun invoke() {
        try {
            adapter.remove(helper.layoutPosition - 1)
        } catch (e: Throwable) {
        }

        (adapter.mContext as? CoroutineScope)?.launch {
            ResultErrorRecheckCoroutine(item)
        }
    }
}
