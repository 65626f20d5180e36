/*
 * A callable action that deletes one mark. Invoking it launches deleteReadMarkContinuation from
 * the adapter's activity, and it does nothing when that context is not a PaxBaseActivity.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch

class DeleteReadMarkAction(private val item: ReadMark, private val adapter: OpenThoughtListAdapter) : () -> Unit {
    override fun invoke() {
        (adapter.adapterContext as? PaxBaseActivity)?.launch {
            deleteReadMarkContinuation(item, adapter)
        }
    }
}
