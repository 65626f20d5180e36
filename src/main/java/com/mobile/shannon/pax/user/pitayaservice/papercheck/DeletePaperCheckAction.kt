/*
 * Removes a paper check result row from its adapter, then deletes it on the server if the
 * adapter's context is a coroutine scope.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePaperCheckAction(private val adapter: PaperCheckResultListAdapter, private val helper: BaseViewHolder, private val item: PaperCheckResult) : () -> Unit {

    override fun invoke() {
        try {
            // Index is layout position minus one; removal failures are ignored.
            adapter.remove(helper.layoutPosition - 1)
        } catch (e: Throwable) {
        }

        (adapter.mContext as? CoroutineScope)?.launch {
            DeletePaperCheckCoroutine(item)()
        }
    }
}
